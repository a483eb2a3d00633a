/*
 * Shows the user's recently marked items in a paged table. onCreateView styles the table and
 * starts LoadDataTask, which has NanHaoService fetch the list off the main thread. On success
 * initialTable builds one seven-column row per entry and installs TableAdapter; on failure the
 * service message is shown. Tapping a row starts OnAlreadyTask with that row's position, and on
 * success the toolbar spinner is switched to page 1. mData is shared by initialTable and the
 * adapter, and it is always filled before the adapter is set.
 */
package com.FenveNia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.custom.custompagedtable.CustomPagedTable;
import com.custom.custompagedtable.DisplayUtil;
import com.custom.custompagedtable.TableDataAdapter;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    private NanHaoService mNanHaoService;
    CustomPagedTable mTable;
    /**
     * One String[7] per entry, in header order; null until the first successful load.
     */
    ArrayList<Object[]> mData;
    private Toolbar mToolBar;

    public HistoryFragment()
    {
    }

    /**
     * Keeps the toolbar whose spinner OnAlreadyTask switches. When this is absent, onCreateView
     * falls back to MainActivity's toolbar.
     */
    public HistoryFragment(Toolbar toolBar)
    {
        mToolBar = toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        // Re-created by the framework without arguments, it takes the toolbar from the main page.
        if (mToolBar == null)
            mToolBar = ((MainActivity) getActivity()).mToolBar;
        mTable = v.findViewById(R.id.HistoryTable);

        //TableProperties
        mTable.setCellTextSize(getResources().getDimension(R.dimen.cellTextSize));
        mTable.setCellTextColor(getResources().getColor(R.color.cellTextColor));
        mTable.setTableHorizontallyScrolling(true);
        mTable.setBorderThickness(Math.round(getResources().getDimension(R.dimen.border_thickness)));
        mTable.setBorderColor(getResources().getColor(R.color.border_color));
        int paddingLeft = Math.round(getResources().getDimension(R.dimen.cellPaddingLeft));
        int paddingRight = Math.round(getResources().getDimension(R.dimen.cellPaddingRight));
        int paddingTop = Math.round(getResources().getDimension(R.dimen.cellPaddingTop));
        int paddingBottom = Math.round(getResources().getDimension(R.dimen.cellPaddingBottom));
        mTable.setCellPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mTable.setTableContentSelectable(true);
        //footprint
        mTable.setTableFootPrint(getResources().getString(R.string.HistoryTableFoorprint));
        // The footprint text is 14sp, converted to pixels for the current screen density.
        mTable.setFootPrintTextSize(DisplayUtil.sp2px(getActivity(), 14));

        // The service comes from the application, so it is shared with the other screens. It must
        // be set before LoadDataTask runs, because both background tasks call it.
        mNanHaoService = ((MyApplication)getActivity().getApplication()).getNanHaoService();

       new LoadDataTask().execute();
        return v;
    }

    @Override
    public void onDestroyView() {
        // TableAdapter is an inner class holding this fragment, so detaching it stops the
        // destroyed table from referencing the fragment.
        mTable.setAdapter(null);
        super.onDestroyView();
    }

    private void initialTable()
    {
        // Runs only after initialAlreadymarklist has returned true in LoadDataTask.
        ArrayList<AlreadymarklistInfo> dataArray = mNanHaoService.GetAlreadymarklist();
        mTable.setTableCol(7);
        mData = new ArrayList<>();
        int idx = 1;
        for(AlreadymarklistInfo itr:dataArray){
            // The first cell's label embeds idx counting from 1 in list order: the first entry
            // gets 1, the second 2, and so on.
            String[] row = {"最近评阅的倒数第"+idx+"题", itr.getFirstmark(), itr.getSecondmark(), itr.getFlagmode(),
                    itr.getSignname(), itr.getSubmittime(), itr.getQuename()};
            mData.add(row);
            idx++;
        }


        // A fresh adapter is made on every load; reDraw then pulls its rows through getTotalRows
        // and getRows.
        mTable.setAdapter(new TableAdapter());
        mTable.reDraw();
    }

    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage);
        builder.setTitle("错误");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(getActivity(), "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return mNanHaoService.initialAlreadymarklist();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The error dialog is only built while attached, since AlertDialog.Builder needs the
            // activity.
            if(result)
            {
                initialTable();
            }else if (getActivity() != null)
            {
                showErrorDialog(mNanHaoService.getMessage());
            }
            // Dismissed on both paths, so the wait dialog never outlives the task.
            waitDiag.dismiss();
        }
    }

    private class OnAlreadyTask extends AsyncTask<Integer, Void,Boolean>{
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(getActivity(), "提示", "正在下载数据...", true);
        }

        protected Boolean doInBackground(Integer... params) {
            // params[0] is the table row position, passed unchanged from the row click.
            return mNanHaoService.getAlreadyExamTaskFromNet(params[0]);
        }
        @Override
        protected void onPostExecute(Boolean success) {
            if(success)
            {
                Spinner spinner = (Spinner)mToolBar.findViewById(R.id.PageControl);
                // Selecting index 1 makes MainActivity's spinner listener replace the content with
                // a new EvaluationFragment.
                spinner.setSelection(1);
            }else
            {
                showErrorDialog(mNanHaoService.getMessage());
            }
            waitDiag.dismiss();
        }
    }

    private class TableAdapter implements TableDataAdapter{
        @Override
        public String[] getColHeaders() {
            return new String[]{"最近评阅", "初评分数", "自评分数", "试卷类型", "标记", "时间", "题号"};
        }

        @Override
        public int getTotalRows() {
            return mData.size();
        }

        @Override
        public ArrayList<Object[]> getRows(int fromRow, int toRow) {
            ArrayList<Object[]> res = new ArrayList<>();
            // Both bounds are inclusive: fromRow 0 and toRow 9 return 10 rows, so toRow must stay
            // below mData.size().
            for(int i = fromRow; i <= toRow; i++)
                res.add(mData.get(i));
            return res;
        }

        @Override
        public AdapterView.OnItemClickListener getOnRowClickListener() {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    new OnAlreadyTask().execute(position);
                }
            };
        }
    }
}
