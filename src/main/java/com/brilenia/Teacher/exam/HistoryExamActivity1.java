/*
 * Lists already-marked sheets from the normal service and reopens one in GraffitiActivity1.
 * LoadDataTask only initialises the marked list, then fills the adapter; a row click runs
 * OnAlreadyTask with the row's index, and on success this screen finishes and GraffitiActivity1
 * starts with paint size 20 and request code 101. Each task shows a blocking ProgressDialog in
 * onPreExecute and dismisses it in onPostExecute on both outcomes. The back button also finishes
 * and opens GraffitiActivity1 the same way. TableAdapter serves mData rows for a paged table and
 * starts the same reopen task on a row click.
 */
package com.brilenia.Teacher.exam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hzw.graffiti.GraffitiActivity1;
import cn.hzw.graffiti.GraffitiParams;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.custom.custompagedtable.TableDataAdapter;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.view.XListView;

import java.util.ArrayList;

/**
 * 最近评阅列表
 * 可以重新对已阅试卷评价
 *
 */
public class HistoryExamActivity1 extends BaseActivity {
    //////***************用于虚拟数据******************************/
    ArrayList<Object[]> mData;
    /////*************用于虚拟数据*********************************/
    Context mContext;
    private NanHaoService mNanHaoService;
    private HistoryExamAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.fragment_history);
        mContext = this;
	
    }


    @Override
    protected void findViewById() {

        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back both closes this list and opens the graffiti screen with paint size 20 and
                // request code 101, the same launch used after a successful reopen.
                HistoryExamActivity1.this.finish();
                GraffitiParams params = new GraffitiParams();
                params.mPaintSize = 20;
                GraffitiActivity1.startActivityForResult(HistoryExamActivity1.this,params,101);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        ((TextView) findViewById(R.id.tv_title_text)).setText("回评列表");

        mXListView = (XListView) findViewById(R.id.historyExam_xListView);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        adapter = new HistoryExamAdapter(this);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the list position back by one to get the adapter index, so position 1
                // opens item 0.
                position = position - 1;
                    new OnAlreadyTask().execute(position);
            }
        });
        // Set after the click listener but before the load starts; the tasks read it only from
        // their background step onward.
        mNanHaoService = ((MyApplication) this.getApplication()).getNanHaoService();
        new LoadDataTask().execute();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * One dialog per task instance, created on the UI thread in onPreExecute, so it is set
         * before onPostExecute dismisses it.
         */
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(mContext, "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return mNanHaoService.initialAlreadymarklist();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ArrayList<AlreadymarklistInfo> tmpData = mNanHaoService
                        .GetAlreadymarklist();
                // The result is added even when it is empty.
                adapter.addData(tmpData);
                mXListView.setPullLoadEnable(false);
				stopProgressDialog();
            } else {
                showErrorDialog(mNanHaoService.getMessage());
            }
            mXListView.stopLoadMore();
            mXListView.stopRefresh();
            // Dismissed after either branch; on failure the error dialog has already been shown.
            waitDiag.dismiss();
        }

    }

    private class OnAlreadyTask extends
            AsyncTask<Integer, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(mContext, "提示", "正在下载数据...", true);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return mNanHaoService.getAlreadyExamTaskFromNet(params[0]);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {  //获取成功，跳转到做题页面
                // Finished before the graffiti screen starts, so leaving that screen does not
                // return to this list.
                HistoryExamActivity1.this.finish();
                GraffitiParams params = new GraffitiParams();
                params.mPaintSize = 20;
                GraffitiActivity1.startActivityForResult(HistoryExamActivity1.this,params,101);
            } else {  //获取失败，提示用户无法做题
                showErrorDialog(mNanHaoService.getMessage());
            }
            // Closes the wait dialog whether or not the sheet was fetched.
            waitDiag.dismiss();
        }
    }

    /**
     * 显示失败信息
     *
     * @param msg
     */
    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("错误");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    protected void processLogic() {

    }


    /**
     * 内部类，用于虚拟表格
     */
    private class TableAdapter implements TableDataAdapter {

        @Override
        public String[] getColHeaders() {
            return new String[]{"最近评阅", "初评分数", "自评分数", "试卷类型", "标记", "时间", "题号"
            };
        }

        @Override
        public int getTotalRows() {
            return mData.size();
        }

        @Override
        public ArrayList<Object[]> getRows(int i, int j) {
            ArrayList<Object[]> result = new ArrayList<Object[]>();
            for (; i <= j; i++) {
                result.add(mData.get(i));
            }
            return result;
        }

        @Override
        public AdapterView.OnItemClickListener getOnRowClickListener() {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here the table position is used as-is, without the one-row shift applied in
                    // the list click handler.
                    new OnAlreadyTask().execute(position);
                }
            };
        }

    }
}
