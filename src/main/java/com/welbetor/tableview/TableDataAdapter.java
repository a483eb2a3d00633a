/*
 * Holds a cell list and a column count until TableView.setTableAdapter calls fill with a new
 * GridLayout and a width. fill stores both in protected fields, sets the grid's column count, then
 * passes the list to the subclass's addGridLayoutView to add the cell views.
 */
package com.welbetor.tableview;

import android.content.Context;
import android.widget.GridLayout;

import com.welbetor.tableview.common.TableCellData;

import java.util.List;

/**
 * Fills the table body. The cells are built only when the table view hands over its grid and
 * width, so a subclass can finish its own setup after the constructor.
 */
public abstract class TableDataAdapter {
    protected int columnCount;
    protected int tableDataViewWidth;
    protected GridLayout tableDataView;
    private Context context;
    private List<TableCellData> dataList;

    public TableDataAdapter(Context context, List<TableCellData> dataList, int columnCount) {
        this.context = context;
        this.dataList = dataList;
        this.columnCount = columnCount;
    }

    /**
     * The fields are set before the callback so that addGridLayoutView can read tableDataView and
     * tableDataViewWidth; nothing here clears the grid.
     */
    void fill(GridLayout grid, int width) {
        tableDataView = grid;
        tableDataViewWidth = width;
        grid.setColumnCount(columnCount);
        addGridLayoutView(context, dataList);
    }

    protected abstract void addGridLayoutView(Context context, List<TableCellData> dataList);
}
