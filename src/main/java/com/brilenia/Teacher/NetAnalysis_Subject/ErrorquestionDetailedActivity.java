/*
 * Shows one student's wrong-answer details for the current exam project by fetching two lists one
 * after the other and showing them merged in a single list view. findViewById sets the title, the
 * project label and the adapter, then starts the objective-question request. Only when that
 * request succeeds does its callback store the objective list in a field and start the
 * subjective-question request. The second callback joins the stored objective list with the
 * subjective list and hands the result to the adapter in one call. Both requests take the project
 * from the launching intent and the school, class, subject and student ids from the application's
 * shared login info.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.StudentErrorQuestionAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.PaperAnalysis;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生个人错题详细
 */

public class ErrorquestionDetailedActivity extends BaseActivity implements View.OnClickListener {

    Context mContext;
    private ProjectInfo projectInfo;
    private LoginInfo loginInfo;//登录信息
    /**
     * Holds the objective results between the two requests: it is set in the first callback and
     * read when the second callback builds the merged list.
     */
    List<PaperAnalysisInfo> paperAnalysisInfosObject = new ArrayList<PaperAnalysisInfo>();
    /**
     * Assigned from the second response and kept only for the merge that follows.
     */
    List<PaperAnalysisInfo> paperAnalysisInfosSubject = new ArrayList<PaperAnalysisInfo>();

    private StudentErrorQuestionAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_smallquestion_analysis);
        // findViewById and both request builders dereference projectInfo and loginInfo, so both
        // must be set here before those run.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;


    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        // The back arrow is wired to onClick, which closes the screen through myfinish.
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText("错题详细");
        ((TextView) findViewById(R.id.ProjectName_TV)).setText("当前项目：" + projectInfo.name);
        mXListView = (XListView) findViewById(R.id.smallQuestionAnalysis_LV);
        adapter = new StudentErrorQuestionAdapter(mContext);
        mXListView.setAdapter(adapter);
        // Starts the request chain. The adapter has to be attached before this because the final
        // callback adds data to it.
        getStudentErrorquestioninfosObject();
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
     * 请求学生易错客观题分析
     */
    private void getStudentErrorquestioninfosObject() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfo_student_A_Encrypt.html");

        // Values are concatenated raw with no URL encoding, so a null field becomes the text
        // "null". Apart from the endpoint, paperType=A is the only key this query adds over the
        // subjective one, e.g. DBName=s1&classId=3&examID=12&subjectId=5&paperType=A&studentId=9.
        String data = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid + "&paperType=A&studentId=" + loginInfo.studentId;

        String encryptData = data;//默认将不加密的值传给服务器
        try {
            encryptData = Aes.aesEncryptKey(data);
        } catch (Exception exception) {
        }
        // Milliseconds since the epoch as a decimal string, sent next to the params in the form
        // map.
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("params", encryptData);
        requestDataMap.put("timestamp", time);
        requestVo.requestDataMap = requestDataMap;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                PaperAnalysis questions = gson.fromJson(response, PaperAnalysis.class);
                // err 0 means success. On any other value the server message is shown as a toast
                // and the subjective request is not started, so the list stays empty.
                if (questions.err == 0) {
                    paperAnalysisInfosObject = questions.data;
                    // Chaining the call here keeps the order: the subjective callback can only run
                    // after the objective list has been stored.
                    getStudentErrorquestioninfosSubject();
                } else {
                    showShortToast(questions.errmsg);
                }
            }

        });
    }


    /**
     * 请求学生易错主观题分析
     */
    private void getStudentErrorquestioninfosSubject() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfo_student_Encrypt.html");

        String data = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid + "&studentId=" + loginInfo.studentId;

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
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                PaperAnalysis questions = gson.fromJson(response, PaperAnalysis.class);
                if (questions.err == 0) {
                    paperAnalysisInfosSubject = questions.data;
                    // A new list is built so that objective items come first and subjective items
                    // follow, each part in server order.
                    List<PaperAnalysisInfo> paperAnalysisInfos = new ArrayList<PaperAnalysisInfo>();
                    paperAnalysisInfos.addAll(paperAnalysisInfosObject);
                    paperAnalysisInfos.addAll(paperAnalysisInfosSubject);
                    adapter.addData(paperAnalysisInfos);
                    // All the data arrives in one pair of responses, so load-more paging is
                    // switched off.
                    mXListView.setPullLoadEnable(false);
                    stopProgressDialog();
                } else {
                    showShortToast(questions.errmsg);
                }

                // These run on both success and error, so the list's pull indicators are reset
                // either way. Pull-to-refresh is then disabled.
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
                mXListView.setPullRefreshEnable(false);
            }

        });
    }
}
