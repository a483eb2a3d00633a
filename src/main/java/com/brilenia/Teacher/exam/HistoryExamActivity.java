/*
 * Lists sheets the teacher has already marked and lets one be reopened for re-marking. The
 * KEY_ARBITRATION extra chooses both the service the list comes from and which doodle screen
 * opens. LoadDataTask fetches the user info, then the task info for the user's subject, then
 * initialises the already-marked list, all through that one service, and fills the adapter. A row
 * click runs OnAlreadyTask with the row's index; on success this activity finishes and the chosen
 * doodle activity starts with red full-screen drawing settings. TableAdapter serves mData rows for
 * a paged table and starts the same reopen task on a row click.
 */
package com.brilenia.Teacher.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleArbitrationActivity;
import cn.hzw.doodle.DoodleParams;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.MarkService;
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
public class HistoryExamActivity extends BaseActivity {
    /** Boolean extra: list the arbitrated sheets and reopen them on the arbitration screen. */
    public static final String KEY_ARBITRATION = "arbitration";
    //////***************用于虚拟数据******************************/
    ArrayList<Object[]> mData;
    /////*************用于虚拟数据*********************************/
    Context mContext;
    /**
     * Holds either the arbitration or the normal service; chosen once in findViewById before any
     * task runs, and used by both tasks.
     */
    private MarkService mNanHaoService;
    private boolean mArbitration;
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
                HistoryExamActivity.this.finish();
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
                    AlreadymarklistInfo alreadymarklistInfo = (AlreadymarklistInfo) adapter.getItem(position);
                    new OnAlreadyTask().execute(position);
            }
        });
        // Defaults to false, which selects the normal service here and DoodleActivity after a
        // successful reopen.
        mArbitration = getIntent().getBooleanExtra(KEY_ARBITRATION, false);
        MyApplication app = (MyApplication) this.getApplication();
        mNanHaoService = mArbitration ? app.getNanHaoArbitrationService() : app.getNanHaoService();
        new LoadDataTask().execute();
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


    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserInfo userInfo = mNanHaoService.GetUserInfo();
            // The && short-circuits: if the task info fails, the marked list is not initialised,
            // and either failure ends in the error dialog with the service's message.
            return mNanHaoService.GetUsertaskqueinfo(userInfo.getUsersubjectid()) && mNanHaoService.initialAlreadymarklist();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ArrayList<AlreadymarklistInfo> tmpData = mNanHaoService
                        .GetAlreadymarklist();
                // An empty result leaves the adapter untouched.
                if (tmpData.size() > 0) {
                    adapter.addData(tmpData);
                }
                mXListView.setPullLoadEnable(false);
				stopProgressDialog();
            } else {
                showErrorDialog(mNanHaoService.getMessage());
            }
            // Runs on both branches so the list's refresh and load-more indicators always stop.
            mXListView.stopLoadMore();
            mXListView.stopRefresh();
        }
    }
    private class OnAlreadyTask extends
            AsyncTask<Integer, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // The index is passed to the service as its list position; only a success flag comes
            // back here.
            return mNanHaoService.getAlreadyExamTaskFromNet(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {  //获取成功，跳转到做题页面
                // Finished before the next screen starts, so leaving the doodle screen does not
                // return to this list.
                HistoryExamActivity.this.finish();
                DoodleParams params = new DoodleParams();
                params.mIsFullScreen = true;
                params.mPaintUnitSize = 6;
                params.mPaintColor = Color.RED;// 默认画笔颜色
                // Drawing settings: full screen, paint unit size 6, red brush, and drawn items can
                // be scaled and moved.
                params.mSupportScaleItem = true;// 支持缩放、移动涂鸦

                Intent intent = new Intent(HistoryExamActivity.this,
                        mArbitration ? DoodleArbitrationActivity.class : DoodleActivity.class);
                // The key constant of DoodleArbitrationActivity is used for both target classes,
                // so both read the params under the same name.
                intent.putExtra(DoodleArbitrationActivity.KEY_PARAMS, params);
                startActivity(intent);
            } else {  //获取失败，提示用户无法做题
                showErrorDialog(mNanHaoService.getMessage());
            }
        }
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
