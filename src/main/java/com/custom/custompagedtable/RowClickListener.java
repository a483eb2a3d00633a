/*
 * Handles a click on one table row. When the table allows selection and the row index is not
 * negative, it marks the row in selectedRows and recolors that row's cells. It then forwards the
 * click to the adapter's row listener if one is set.
 */
package com.custom.custompagedtable;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;

final class RowClickListener
  implements View.OnClickListener
{
    private RowView rowView;

    RowClickListener(RowView rowView)
    {
        this.rowView = rowView;
    }

    @Override
    public final void onClick(View view)
    {
        if (rowView.rowIndex >= 0 && rowView.table.contentSelectable)
        {
            // rowIndex counts from the top of the page, so pageStartRow is added to reach the
            // row's index in selectedRows.
            rowView.table.selectedRows[rowView.table.pageStartRow + rowView.rowIndex] = true;
            TextView textView;
            for (Iterator iterator = rowView.cellViews.iterator(); iterator.hasNext(); textView.setTextColor(rowView.table.selectedRows[rowView.table.pageStartRow + rowView.rowIndex] ? Color.GREEN : Color.RED))
                textView = (TextView)iterator.next();


            view.invalidate();
        }
        if (rowView.table.adapter != null && rowView.table.adapter.getOnRowClickListener() != null)
            rowView.table.adapter.getOnRowClickListener().onItemClick(null, view, rowView.rowIndex, rowView.rowIndex);
    }
}
