/*
 * Lists the per-question analysis for the current exam, class and subject, and opens a question's
 * distribution detail when a row is tapped. A single request returns the objective and subjective
 * results together. The callback prefixes objective question numbers with "k", joins the objective
 * items and then the subjective ones, and passes them with the score info to the adapter. A tap
 * stores the chosen question number in the application-wide login info, and
 * SmallQuestionAnalysisDetailedActivity reads it from there to build its own request. That value
 * must therefore be written before the new activity is started.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.SmallQuestionAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmallQuestionAnalysisActivity extends BaseActivity {

    Context mContext;
    private SmallQuestionAdapter adapter;
    private ProjectInfo projectInfo;
    private LoginInfo loginInfo;//登录信息

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_smallquestion_analysis);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.ProjectName_TV)).setText(projectInfo.name);
        mXListView = (XListView) findViewById(R.id.smallQuestionAnalysis_LV);
        adapter = new SmallQuestionAdapter(mContext);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one more than the adapter index, so tapping position 1
                // reads item 0.
                PaperAnalysisInfo paperAnalysisInfo = (PaperAnalysisInfo) adapter.getItem(position-1);
                // After the prefixing in the callback below, this holds e.g. k3 for objective
                // question 3 but 3 for subjective question 3, and the detail request sends it as
                // it is.
                loginInfo.questionName = paperAnalysisInfo.questionsNumber;
                // Writing back to the application instance is what passes the choice on: the
                // detail screen takes its question name from there, not from the intent.
                MyApplication.getInstance().info = loginInfo;
                // Only projectInfo travels as an intent extra.
                startActivity(new Intent(mContext,SmallQuestionAnalysisDetailedActivity.class)
                        .putExtra("projectInfo", projectInfo));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        getSmallQuestionAnalysisInfos();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 请求小题级分析
     */
    private void getSmallQuestionAnalysisInfos() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfoAnalysis.html");

        String data = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;

        String encryptData = data;//默认将不加密的值传给服务器
        try {
            encryptData = Aes.aesEncryptKey(data);
        } catch (Exception exception){
        }
        String time = System.currentTimeMillis()+"";

        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("params", encryptData);
        requestDataMap.put("timestamp", time);
        requestVo.requestDataMap = requestDataMap;

        getDataFromServer(requestVo,new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                SmallQuestion questions = gson.fromJson(response,SmallQuestion.class);
                if (questions.err == 0) {
                    SmallQuestionInfo smallQuestionInfo = questions.data;
                    // 客观题分析
                    List<PaperAnalysisInfo> paperAnalysisInfosObject = smallQuestionInfo.paperAnalysisInfosObject;
                    for(PaperAnalysisInfo a : paperAnalysisInfosObject){
                        // Marks objective numbers so they stay distinct from subjective ones with
                        // the same number once both lists are merged: 3 becomes k3. The response
                        // objects are changed in place.
                        a.questionsNumber = "k"+a.questionsNumber;
                    }
                    // 主观题分析
                    List<PaperAnalysisInfo> paperAnalysisInfosSubject = smallQuestionInfo.paperAnalysisInfosSubject;
                    List<PaperAnalysisInfo> paperAnalysisInfos = new ArrayList<>();
                    paperAnalysisInfos.addAll(paperAnalysisInfosObject);
                    paperAnalysisInfos.addAll(paperAnalysisInfosSubject);
                    // Objective items come first, then subjective items, each in server order;
                    // scoreInfos is passed alongside unchanged.
                    adapter.addData(paperAnalysisInfos,smallQuestionInfo.scoreInfos);
                    mXListView.setPullLoadEnable(false);
                    stopProgressDialog();
                } else {
                    showShortToast(questions.errmsg);
                }
                // The pull indicators are reset on success and on error alike.
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }
        });
    }

}
