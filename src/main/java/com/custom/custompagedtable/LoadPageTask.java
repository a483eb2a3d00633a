/*
 * Loads the first page of rows off the UI thread, then rebuilds the table and its page controls.
 * onPreExecute shows a progress dialog. doInBackground sizes the page, counts the rows and fetches
 * rows 0 to pageEndRow from the adapter into a PageData. onPostExecute hands that data to the
 * table, fills the row-count and page-count labels and the page spinner, and dismisses the dialog.
 * The task writes pageStartRow, pageEndRow, totalRows and selectedRows directly on the shared
 * table.
 */
package com.custom.custompagedtable;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

final class LoadPageTask extends AsyncTask
{
	private CustomPagedTable table;
	private ProgressDialog progressDialog;

	LoadPageTask(CustomPagedTable customPagedTable)
	{
		this.table = customPagedTable;
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		if(table.autoMeasureRows)
			CustomPagedTable.measureRowsPerPage(table);
		if(table.rowsPerPage <= 0)
			CustomPagedTable.setSingleRowPerPage(table);
		int rowCount = table.adapter.getTotalRows();
		table.totalRows = rowCount;
		// selectedRows is allocated only while it is null, so a later load keeps earlier
		// selections and its length stays the first totalRows.
		if(table.selectedRows == null)
			table.selectedRows = new boolean[table.totalRows];
		table.pageStartRow = 0;
		// The first page holds at most rowsPerPage rows: with 25 rows and 10 per page pageEndRow
		// becomes 9, and with 4 rows it becomes 3.
		if(table.totalRows < table.rowsPerPage)
			rowCount = table.totalRows;
		else
			rowCount = table.rowsPerPage;
		table.pageEndRow = rowCount - 1;
		PageData pagedata = new PageData();
		pagedata.colHeaders = table.adapter.getColHeaders();
		pagedata.rows = table.adapter.getRows(table.pageStartRow, table.pageEndRow);
		// the last row index follows the number of rows actually returned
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
		double totalRows = table.totalRows;
		double pageRows = (table.pageEndRow - table.pageStartRow) + 1;
		// The page count comes from the size of the first page: 25 rows over rows 0 to 9 gives
		// ceil(25 / 10) = 3 pages.
		int pageCount = (int)Math.ceil(totalRows / pageRows);
		table.totalRowsView.setText((new StringBuilder("\u603B\u5171")).append(table.totalRows).append("\u6761\u6570\u636E").toString());
		table.pageCountView.setText((new StringBuilder("\u5171")).append(pageCount).append("\u9875").toString());
		// With zero pages the spinner keeps its old adapter and invalidateTable is not called.
		if(pageCount > 0)
		{
			String pageLabels[] = new String[pageCount];
			int j = 0;
			do
			{
				if(j >= pageCount)
					break;
				pageLabels[j] = Integer.toString(j + 1);
				j++;
			} while(true);
			// The spinner labels run from "1" to pageCount, so spinner position p stands for page
			// p + 1.
			table.pageSpinner.setAdapter(new ArrayAdapter(table.context, android.R.layout.simple_spinner_item, pageLabels));
			CustomPagedTable.invalidateTable(table);
		}
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute()
	{
		progressDialog = ProgressDialog.show(table.getContext(), "\u8BF7\u7A0D\u7B49...", "\u83B7\u53D6\u6570\u636E\u4E2D\uFF0C\u8BF7\u7A0D\u7B49...");
	}


}
