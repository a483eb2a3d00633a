/*
 * Starts a page load when a global layout pass finds the table's needsRedraw flag set, after
 * calling clearNeedsRedraw so that later passes do not start another load.
 */
package com.custom.custompagedtable;

import android.view.ViewTreeObserver;

final class LayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
    private CustomPagedTable table;
    
    LayoutListener(CustomPagedTable customPagedTable)
    {
        this.table = customPagedTable;
    }
    
    @Override
    public final void onGlobalLayout()
    {
        if (table.needsRedraw)
        {
            CustomPagedTable.clearNeedsRedraw(table);
            // With no adapter no task starts, even though clearNeedsRedraw has already been
            // called.
            if(table.adapter != null)
                (new LoadPageTask(table)).execute(new Object[] {
                    null
                }); 
        }
    }
}
