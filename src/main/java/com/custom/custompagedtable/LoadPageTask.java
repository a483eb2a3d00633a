package com.custom.custompagedtable;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

/**
 * Loads the first page off the UI thread, then fills the header, content, row and page counts, and
 * the page spinner on the UI thread. A progress dialog is shown until it finishes.
 */
final class LoadPageTask extends AsyncTask
{
	private CustomPagedTable table;
	private ProgressDialog progressDialog;

	private LoadPageTask(CustomPagedTable customPagedTable)
	{
		this.table = customPagedTable;
	}

	LoadPageTask(CustomPagedTable customPagedTable, byte byte0)
	{
		this(customPagedTable);
	}

	@Override
	protected final Object doInBackground(Object arrayOfVoid[])
	{
		// Rows are measured, and rowsPerPage computed when it is not positive, before rowsPerPage
		// is used for the page bounds.
		if(table.autoMeasureRows)
			CustomPagedTable.measureRowsPerPage(table);
		if(table.rowsPerPage <= 0)
			CustomPagedTable.setSingleRowPerPage(table);
		CustomPagedTable customPagedTable = table;
		int i = table.adapter.getTotalRows();
		customPagedTable.totalRows = i;
		// The flag array is made only once, sized to the first total row count. Later loads keep
		// it as it is.
		if(table.selectedRows == null)
			table.selectedRows = new boolean[table.totalRows];
		table.pageStartRow = 0;
		customPagedTable = table;
		// First page bounds. Example: 45 rows with 20 per page gives rows 0..19. With 5 rows it
		// gives 0..4.
		if(table.totalRows < table.rowsPerPage)
			i = table.totalRows;
		else
			i = table.rowsPerPage;
		customPagedTable.pageEndRow = i - 1;
		PageData pagedata = new PageData((byte)0);
		pagedata.colHeaders = table.adapter.getColHeaders();
		pagedata.rows = table.adapter.getRows(table.pageStartRow, table.pageEndRow);
		// the last row index follows the number of rows actually returned
		customPagedTable.pageEndRow = table.pageStartRow + pagedata.rows.size() - 1;
		return pagedata;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		Object obj1 = (PageData)obj;
		table.setTableMeasuredColWidth(((PageData) (obj1)));
		CustomPagedTable customPagedTable = table;
		Object obj2 = obj1;
		customPagedTable.setTableHeader(((PageData) (obj2)).colHeaders);
		customPagedTable = table;
		obj2 = obj1;
		customPagedTable.setTableContent(((PageData) (obj2)).rows);
		// Page count is total rows divided by the rows on this page, rounded up. Example: 45 / 20
		// gives 3. With 0 rows and none returned, 0/0 gives NaN, which casts to 0, so the spinner
		// is left unchanged.
		double d = table.totalRows;
		double d1 = (table.pageEndRow - table.pageStartRow) + 1;
		obj2 = table;
		Double.isNaN(d);
		Double.isNaN(d1);
		int i = (int)Math.ceil(d / d1);
		((CustomPagedTable) (obj2)).totalRowsView.setText((new StringBuilder("\u603B\u5171")).append(table.totalRows).append("\u6761\u6570\u636E").toString());
		table.pageCountView.setText((new StringBuilder("\u5171")).append(i).append("\u9875").toString());
		if(i > 0)
		{
			Object obj3[] = new String[i];
			int j = 0;
			do
			{
				if(j >= i)
					break;
				// Spinner entries are 1-based labels. Their positions stay 0-based page indexes
				// for PageSelectListener.
				obj3[j] = Integer.toString(j + 1);
				j++;
			} while(true);
			obj1 = new ArrayAdapter(table.context, android.R.layout.simple_spinner_item, ((Object []) (obj3)));
			table.pageSpinner.setAdapter(((android.widget.SpinnerAdapter) (obj1)));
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
