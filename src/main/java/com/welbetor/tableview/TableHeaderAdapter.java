/*
 * Abstract source of header cells, handed by TableView to TableHeaderView;
 * SimpleTableHeaderAdapter implements it from a TableHeaderColumnModel.
 */
package com.welbetor.tableview;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the header row: one view and one width weight per column. */
public abstract class TableHeaderAdapter {

    public abstract int getColumnCount();

    public abstract View getHeaderView(int column, ViewGroup parent);

    public abstract int getColumnWeight(int column);
}
