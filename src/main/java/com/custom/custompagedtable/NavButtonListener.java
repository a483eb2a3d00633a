/*
 * Handles the four page navigation buttons; the action code given at construction picks first (0),
 * previous (1), next (2) or last (3). No case loads rows itself: each only moves the table's page
 * spinner, whose selection listener then refetches the page. When the move is not allowed a short
 * toast is shown instead. Any other action code does nothing.
 */
package com.custom.custompagedtable;

import android.view.View;
import android.widget.Toast;

final class NavButtonListener
  implements View.OnClickListener
{
    private int action;
    private CustomPagedTable table;
    
    public NavButtonListener(CustomPagedTable customPagedTable, int action)
    {
        this.table = customPagedTable;
        this.action = action;
    }
    
    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
        default:
            break;
            
        case 0:
            // The current page is past the first one only once pageStartRow has reached
            // rowsPerPage, e.g. 10 with 10 rows per page.
            if (table.pageStartRow >= table.rowsPerPage && table.rowsPerPage > 0)
            {
                table.pageSpinner.setSelection(0);
            }
            else
            {
                Toast.makeText(table.getContext(), "\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875", Toast.LENGTH_SHORT).show();     
            }
            break;
            
        case 1:
            // Also requires a spinner position above 0, so the new selection index never goes
            // below 0.
            if (table.pageStartRow >= table.rowsPerPage && table.rowsPerPage > 0 && table.pageSpinner.getSelectedItemPosition() > 0)
            {
                table.pageSpinner.setSelection(table.pageSpinner.getSelectedItemPosition() - 1);
            }
            else
            {
                Toast.makeText(table.getContext(), "\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875", Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 2:
            // A later page exists only while pageEndRow is before the last row index, e.g. 9 < 25
            // - 1, and the spinner has a following entry.
            if (table.pageEndRow >= 0 && table.pageEndRow < table.totalRows - 1 && table.rowsPerPage > 0 && table.pageSpinner.getSelectedItemPosition() + 1 < table.pageSpinner.getCount())
            {
                table.pageSpinner.setSelection(table.pageSpinner.getSelectedItemPosition() + 1);
            }
            else
            {
                Toast.makeText(table.getContext(), "\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 3:
            if (table.pageEndRow >= 0 && table.pageEndRow < table.totalRows - 1 && table.rowsPerPage > 0)
            {
                // The count check keeps setSelection from getting -1 on an empty spinner; in that
                // case nothing happens and no toast is shown.
                if (table.pageSpinner.getCount() > 0)
                {
                    table.pageSpinner.setSelection(table.pageSpinner.getCount() - 1);
                }
            }
            else
            {
                Toast.makeText(table.getContext(), "\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
            }
            break;

        }
    }
}
