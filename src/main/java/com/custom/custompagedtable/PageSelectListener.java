/*
 * Turns a page spinner selection into a row range on the table and starts a RefreshTask to load
 * those rows; nothing happens while the table has no adapter.
 */
package com.custom.custompagedtable;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectListener
  implements AdapterView.OnItemSelectedListener
{
    private CustomPagedTable table;
    
    PageSelectListener(CustomPagedTable customPagedTable)
    {
        this.table = customPagedTable;
    }
    
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        if (this.table.adapter != null)
        {
            // Position p covers rows p * rowsPerPage up to one before the next page's start,
            // clipped to totalRows: with 10 per page and 25 rows, position 2 gives rows 20 to 24.
            table.pageStartRow = table.rowsPerPage * position;
            int nextPageStart = (1 + position) * table.rowsPerPage;
            int endRow;
            if (nextPageStart > table.totalRows)
                endRow = table.totalRows;
            else
                endRow = nextPageStart;
            table.pageEndRow = endRow - 1;
            (new RefreshTask(this.table)).execute(new Object[] {
                null
            });
        }
    }
    
    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
    }
}
