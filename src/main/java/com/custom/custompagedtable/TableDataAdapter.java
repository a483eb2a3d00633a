package com.custom.custompagedtable;

import android.widget.AdapterView;

import java.util.ArrayList;

public abstract interface TableDataAdapter {
    public abstract String[] getColHeaders();

    /**
     * Rows are read as Object[] arrays, one cell per column: rows startIdx to endIdx, both
     * inclusive.
     */
    public abstract ArrayList getRows(int startIdx, int endIdx);

    public abstract int getTotalRows();

    public abstract AdapterView.OnItemClickListener getOnRowClickListener();
}
