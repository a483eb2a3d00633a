/*
 * Lists a class's error details for one exam and subject, with objective questions first and
 * subjective ones after. findViewById attaches a StudentErrorQuestionAdapter to the list and
 * starts the objective request. Only a successful objective response starts the subjective
 * request, whose success handler appends both lists to the adapter in that order. The shared field
 * paperAnalysisInfosObject carries the first result into the second callback, and pull-to-refresh
 * and load-more are turned off once the subjective response arrives.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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

public class ClassErrorquestionDetailedActivity extends BaseActivity implements View.OnClickListener{

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;
    Context mContext;
    private StudentErrorQuestionAdapter adapter ;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_smallquestion_analysis);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        TextView projectName_TV = (TextView) findViewById(R.id.ProjectName_TV);
        projectName_TV.setText(projectInfo.name);
        mXListView = (XListView) findViewById(R.id.smallQuestionAnalysis_LV);

        // The adapter is attached empty; rows appear only when the subjective callback calls
        // addData.
        adapter = new StudentErrorQuestionAdapter(mContext);
        mXListView.setAdapter(adapter);

        getStudentErrorquestioninfosObject();
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Both start empty and are replaced whole by the response data, not appended to.
     */
    List<PaperAnalysisInfo> paperAnalysisInfosObject = new ArrayList<>();
    List<PaperAnalysisInfo> paperAnalysisInfosSubject = new ArrayList<>();

    /**
     * 获取客观题总错误信息
     */
    private void getStudentErrorquestioninfosObject() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfo_student_A_Encrypt.html");

        // The objective request differs from the subjective one only by paperType=A and its URL;
        // the class, exam and subject come from the login info and the project.
        String sign = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId="+loginInfo.subjectid
                + "&paperType=A"+"&studentId=";
        try {
            sign = Aes.aesEncryptKey(sign);
        } catch (Exception e) {
        }
        String timestamp = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", sign);
        map.put("timestamp", timestamp);

        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                PaperAnalysis scoreAnalysis = new GsonBuilder().disableHtmlEscaping()
                        .create().fromJson(response, PaperAnalysis.class);

                // On an error the chain stops here with a toast: the subjective request never
                // runs, the list stays empty, and the list's refresh and load-more states are not
                // reset.
                if (scoreAnalysis.err == 0) {

                    paperAnalysisInfosObject = scoreAnalysis.data;
                    // The subjective request starts only after the objective list is stored,
                    // because its callback merges that list.
                    getStudentErrorquestioninfosSubject();

                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }

            }
        });
    }

    /**
     * 获取主观题总错误信息
     */
    private void getStudentErrorquestioninfosSubject() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfo_student_Encrypt.html");

        String sign = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId="+loginInfo.subjectid
                +"&studentId=";
        try {
            sign = Aes.aesEncryptKey(sign);
        } catch (Exception e) {
        }
        String timestamp = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", sign);
        map.put("timestamp", timestamp);

        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                PaperAnalysis scoreAnalysis = new GsonBuilder().disableHtmlEscaping()
                        .create().fromJson(response, PaperAnalysis.class);

                if (scoreAnalysis.err == 0) {
                    paperAnalysisInfosSubject = scoreAnalysis.data;

                    // A fresh list keeps the order objective then subjective; for example, 10
                    // objective and 4 subjective rows give 14 rows, with the objective ones at
                    // positions 0 to 9.
                    List<PaperAnalysisInfo> datas = new ArrayList<>() ;
                    datas.addAll(paperAnalysisInfosObject) ;
                    datas.addAll(paperAnalysisInfosSubject) ;

                    adapter.addData(datas);
                    // Load-more is switched off because both results arrive in one pass.
                    mXListView.setPullLoadEnable(false);

                    // The progress dialog is stopped only on success.
                    stopProgressDialog();
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }

                // These run on success and on error alike, ending any refresh or load-more in
                // progress and disabling pull refresh.
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
                mXListView.setPullRefreshEnable(false);
            }
        });
    }

}
