/*
 * Uses the page range already set on the table. A progress dialog is shown, the background step
 * reads the headers and rows from the adapter, and the UI step rebuilds the table and requests
 * layout of it and its surrounding views before dismissing the dialog.
 */
package com.custom.custompagedtable;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Reloads the rows between pageStartRow and pageEndRow, as set by PageSelectListener, and
 * redraws the table with them.
 */
final class RefreshTask extends AsyncTask
{
    private CustomPagedTable table;
    private ProgressDialog progressDialog;
    
    RefreshTask(CustomPagedTable customPagedTable)
    {
        table = customPagedTable;
    }
    
    @Override
    protected final Object doInBackground(Object params[])
    {
        PageData pagedata = new PageData();
        pagedata.colHeaders = table.adapter.getColHeaders();
        pagedata.rows = table.adapter.getRows(table.pageStartRow, table.pageEndRow);
        // pageEndRow is reset from the number of rows the adapter actually returned, so the next
        // and last button checks see the real end of the page.
        table.pageEndRow = table.pageStartRow + pagedata.rows.size() - 1;
        return pagedata;
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        PageData pagedata = (PageData)obj;
        table.setTableMeasuredColWidth(pagedata);
        table.setTableHeader(pagedata.colHeaders);
        table.setTableContent(pagedata.rows);
        // Unlike LoadPageTask this leaves the labels and the page spinner untouched, so the page
        // count stays as the last full load set it.
        table.requestLayout();
        table.toolbar.requestLayout();
        table.titleView.requestLayout();
        table.footPrintView.requestLayout();
        table.headerContainer.requestLayout();
        progressDialog.dismiss();
    }
    
    @Override
    protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(table.getContext(), "\u8BF7\u7A0D\u5019...", "\u83B7\u53D6\u6570\u636E\u4E2D...");
    }
}
