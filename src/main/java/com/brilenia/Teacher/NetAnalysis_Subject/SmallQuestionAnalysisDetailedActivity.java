/*
 * Shows the answer distribution for one question of the current exam, class and subject in a
 * single list. The question does not come through the intent: it is questionName in the
 * application-wide login info, which SmallQuestionAnalysisActivity sets before it starts this
 * screen. findViewById sets the title and back button, attaches the adapter and sends one request,
 * whose result goes to the adapter in a single call.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.SmallQuestionDetailedAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Distribution;
import com.brilenia.Teacher.bean.DistributionInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 小题分析
 */
public class SmallQuestionAnalysisDetailedActivity extends BaseActivity implements View.OnClickListener {

    Context mContext;
    private SmallQuestionDetailedAdapter adapter;
    private ProjectInfo projectInfo;
    private LoginInfo loginInfo;//登录信息


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_smallquestion_analysis);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        // Read once here, so questionName must already be set in the shared info when this
        // activity is created.
        loginInfo = MyApplication.getInstance().info;
        mContext = this;


    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        // onClick closes the screen through myfinish when the back arrow is tapped.
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText("小题详细");
        ((TextView) findViewById(R.id.ProjectName_TV)).setText("当前项目：" + projectInfo.name);
        mXListView = (XListView) findViewById(R.id.smallQuestionAnalysis_LV);
        adapter = new SmallQuestionDetailedAdapter(mContext);
        mXListView.setAdapter(adapter);
        // The adapter is attached first because the callback adds to it.
        getSmallQuestionAnalysisInfos();
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
        }
    }


    /**
     * 请求小题级分析
     */
    private void getSmallQuestionAnalysisInfos() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfoDistribution.html");

        // questionName is sent as stored, e.g. k3 for an objective question, since the list screen
        // prefixes objective numbers with k.
        String data = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid
                + "&questionName=" + loginInfo.questionName;

        String encryptData = data;//默认将不加密的值传给服务器
        try {
            encryptData = Aes.aesEncryptKey(data);
        } catch (Exception exception) {
        }
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("params", encryptData);
        requestDataMap.put("timestamp", time);
        requestVo.requestDataMap = requestDataMap;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                Distribution questions = gson.fromJson(response, Distribution.class);
                // On err 0 the whole distribution list is added in one call and paging is switched
                // off; otherwise the server message is shown as a toast.
                if (questions.err == 0) {
                    List<DistributionInfo> distributionInfos = questions.data;
                    adapter.addData(distributionInfos);
                    mXListView.setPullLoadEnable(false);
                    stopProgressDialog();
                } else {
                    showShortToast(questions.errmsg);
                }

                // Runs in both branches, so the list's pull indicators are stopped whatever the
                // response.
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }

        });
    }


}
