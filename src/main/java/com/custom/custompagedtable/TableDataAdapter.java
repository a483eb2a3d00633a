package com.custom.custompagedtable;

import android.widget.AdapterView;

import java.util.ArrayList;

public abstract interface TableDataAdapter {
    public abstract String[] getColHeaders();

    /**
     * Rows are read as Object[] arrays, one cell per column.
     */
    public abstract ArrayList getRows(int startIdx, int count);

    public abstract int getTotalRows();

    public abstract AdapterView.OnItemClickListener getOnRowClickListener();
}
