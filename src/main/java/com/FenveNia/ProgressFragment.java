/*
 * Shows marking progress for the current user's subject as a paged table. onCreateView styles the
 * table, titles it with the subject name and starts LoadDataTask, which downloads progress on a
 * background thread through the application's shared service. On success, initialTable turns each
 * WorkprogressInfo into a 17-column string row in mData and sizes a custom header so each column
 * fits both its header text and its widest cell. It then hands TableAdapter to the table. On
 * failure, the service's message is shown in an error dialog.
 */
package com.FenveNia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.custom.custompagedtable.CustomPagedTable;
import com.custom.custompagedtable.TableDataAdapter;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProgressFragment extends Fragment {

    private NanHaoService mNanHaoService;

    CustomPagedTable mTable;
    ArrayList<Object[]> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        mTable = view.findViewById(R.id.ProgressTable);
        // getDimension returns pixels as a float, and padding and border thickness are rounded to
        // whole pixels.
        mTable.setCellTextSize(getResources().getDimension(R.dimen.cellTextSize));
        mTable.setCellTextColor(getResources().getColor(R.color.cellTextColor));
        mTable.setTableHorizontallyScrolling(true);
        mTable.setBorderThickness(Math.round(getResources().getDimension(R.dimen.border_thickness)));
        mTable.setBorderColor(getResources().getColor(R.color.border_color));
        int paddingLeft = Math.round(getResources().getDimension(R.dimen.cellPaddingLeft));
        int paddingRight = Math.round(getResources().getDimension(R.dimen.cellPaddingRight));
        int paddingTop = Math.round(getResources().getDimension(R.dimen.cellPaddingTop));
        int paddingBottom = Math.round(getResources().getDimension(R.dimen.cellPaddingBottom));
        mTable.setCellPadding(paddingLeft, paddingTop, paddingBottom, paddingRight);
        mTable.setTableContentSelectable(false);
        mTable.setTitleTextSize(getResources().getDimension(R.dimen.titleTextSize));
        // initialTable later reads the progress list back from this same service instance that the
        // background task used for the download.
        mNanHaoService = ((MyApplication)getActivity().getApplication()).getNanHaoService();
        mTable.setTableTitle(mNanHaoService.GetUserInfo().getUsersubject()+"阅卷进度");
        // The table gets its rows and adapter only after the task finishes successfully.
        new LoadDataTask().execute();
        return view;
    }

    private void initialTable(){

        ArrayList<WorkprogressInfo> ProgressList = mNanHaoService.GetWorkprogressList();
        DecimalFormat fnum = new DecimalFormat("0.##");
        mTable.setTableCol(20);
        // There are seventeen header cell ids, one per column, and this array's length sets both
        // the row width and how many columns are measured.
        int[] TableColId = {R.id.pTableCol0, R.id.pTableCol1, R.id.pTableCol2
                , R.id.pTableCol3, R.id.pTableCol4
                , R.id.pTableCol5, R.id.pTableCol6, R.id.pTableCol7
                , R.id.pTableCol8, R.id.pTableCol9
                , R.id.pTableCol10, R.id.pTableCol11, R.id.pTableCol12
                , R.id.pTableCol13, R.id.pTableCol14
                , R.id.pTableCol15, R.id.pTableCol16};

        mData = new ArrayList<>();
        for (WorkprogressInfo workprogressInfo : ProgressList) {
            // Rows are String arrays stored as Object[], as the table adapter expects.
            String[] rowdata = new String[TableColId.length];
            rowdata[0]=workprogressInfo.getQuename();
            rowdata[1]=workprogressInfo.getFlag_mode();
            rowdata[2]=Integer.toString(workprogressInfo.getTaskcount());
            rowdata[3]=Integer.toString(workprogressInfo.getTotalnum_1());
            rowdata[4]=Integer.toString(workprogressInfo.getTotalnum_2());
            rowdata[5]=Integer.toString(workprogressInfo.getTotalnum_3());
            rowdata[6]=Integer.toString(workprogressInfo.getTotalnum_wc());
            rowdata[7]=Integer.toString(workprogressInfo.getTotalnum_yc());
            rowdata[8]=Integer.toString(workprogressInfo.getTotalnum_3n());
            rowdata[9]=Integer.toString(workprogressInfo.getTotalnum_wcn());
            rowdata[10]=Integer.toString(workprogressInfo.getTotalnum_ycn());
            // Shows the completed count with its rate, e.g. 45 and 37.5 give "45(37.5%)"; the 0.##
            // pattern drops trailing zeros, so a rate of 40.0 prints as "40".
            rowdata[11]=Integer.toString(workprogressInfo.getWanchengtotal()) + "(" + fnum.format(workprogressInfo.getReat()) + "%)";
            rowdata[12]=Integer.toString(workprogressInfo.getTeacount());
            rowdata[13]=Integer.toString(workprogressInfo.getTeayccount());
            // Unlike the other columns, the average already arrives as a string and is used as it
            // is.
            rowdata[14]=workprogressInfo.getTeaavg();
            rowdata[15]=Integer.toString(workprogressInfo.getGrouptaskcount());
            rowdata[16]=Integer.toString(workprogressInfo.getGroupwanchengcount())
                +"("+fnum.format(workprogressInfo.getGroupwanchenglv())+"%)";
            mData.add(rowdata);
        }

        LayoutInflater inflater = (android.view.LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tableHeaderView = inflater.inflate(R.layout.progresstable_header_view, null);
        // Column widths start from the widest measured cell text, and each header cell may then
        // widen its column.
        int[] headerColWidth = mTable.getTextMeasuredColWidth(mData, TableColId.length);
        for (int i=0;i<TableColId.length;i++){
            TextView headerCell = tableHeaderView.findViewById(TableColId[i]);
            // A header's width is its padding plus its label measured at its own text size.
            // Example: padding 10+10 and text 60 give 80, which replaces a column width of 70 but
            // not one of 95.
            int headerCellWidth = headerCell.getPaddingLeft()+ headerCell.getPaddingRight()
                    +CustomPagedTable.getTextMeasureWidth(getActivity(),headerCell.getText().toString(),headerCell.getTextSize());
            headerColWidth[i] = headerCellWidth > headerColWidth[i] ? headerCellWidth : headerColWidth[i];
            // The minimum width keeps each header cell as wide as the column beneath it.
            headerCell.setMinimumWidth(headerColWidth[i]);
        }
        mTable.setCustomTableHeader(tableHeaderView,headerColWidth);
        mTable.setAdapter(new TableAdapter());
        mTable.reDraw();
    }

    public void showErrorDialog(String errorstr){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorstr);
        builder.setTitle("错误");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();}});
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        // The adapter is cleared before the view is destroyed, so the table no longer reads mData
        // through this fragment's inner adapter.
        mTable.setAdapter(null);
        super.onDestroyView();
    }

   private class LoadDataTask extends AsyncTask<Void,Void,Boolean>{

        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            // An indeterminate wait dialog is shown on the UI thread before the download starts.
            waitDiag = ProgressDialog.show(getActivity(), "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread and returns whether the service fetched progress for the
            // current subject id.
            return mNanHaoService.GetWorkprogressFromNet(mNanHaoService.GetUserInfo().getUsersubjectid());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The wait dialog is dismissed on both paths, after the error dialog is shown or the
            // table is built. A page left while loading has no activity left to show either on.
            if (!result && getActivity() != null)
                showErrorDialog(mNanHaoService.getMessage());
            else if (getActivity() != null)
                initialTable();
            waitDiag.dismiss();
        }
    }

    private class TableAdapter implements TableDataAdapter{

        @Override
        public int getTotalRows() {
            return mData.size();
        }

        @Override
        public ArrayList<Object[]> getRows(int start, int end) {
            ArrayList<Object[]> rowList = new ArrayList<>();
            // end is inclusive: start 0 and end 9 return rows 0 through 9, which is ten rows.
            for (int i=start;i <= end;i++){
                rowList.add(mData.get(i));
            }
            return rowList;
        }

        @Override
        public String[] getColHeaders() {
            // Returns null; headers are supplied instead through setCustomTableHeader in
            // initialTable.
            return null;
        }

        @Override
        public AdapterView.OnItemClickListener getOnRowClickListener() {
            // Rows have no click handling.
            return null;
        }
    }
}
