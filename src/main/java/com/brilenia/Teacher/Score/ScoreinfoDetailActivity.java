/*
 * Shows one student's results for a chosen exam project: the student's name as the title, a line
 * chart of standard scores across exams, lists of objective and subjective question numbers where
 * marks were lost, and an image viewer. Each request builds a plain query string, AES-encrypts it
 * with Aes.aesEncryptKey and posts it as "params" together with a millisecond "timestamp". Intent
 * extras and the login info are read in loadViewLayout, and findViewById then uses them to set the
 * title and start two queries. So loadViewLayout must have run before findViewById. Image results
 * reach the UI through mHandler, which receives message 1 after imageList has been updated.
 */
package com.brilenia.Teacher.Score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.Transferee.NoThumActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Images;
import com.brilenia.Teacher.bean.ManyScoreAnalysis;
import com.brilenia.Teacher.bean.ManyScoreAnalysisInfo;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreInfo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.LineChartManager;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

    /**
     * 学生详情
     *
     */
public class ScoreinfoDetailActivity extends BaseActivity {
    /**
     * Supplies schoolDBname, subjectid and classesid, which appear in every query string.
     */
    private LoginInfo loginInfo;
    /**
     * Its id is sent as the examID in the question and image queries.
     */
    private ProjectInfo projectInfo;//项目信息
    private String studentId;
    private String studentName;
    private LineChart lineChart;
    Context mContext;

    /**
     * Only message 1 is handled. It is sent by the queryStudentImage callback, so imageList holds
     * the server's latest list when the request succeeded. When the request failed, imageList
     * still holds the previous list, which starts out empty.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //先判断，再填充内容
                    if (imageList.size() > 0) {
                        // The whole URL list is passed as the "imageList" extra for the viewer
                        // activity to read.
                        Intent intent = new Intent(getApplicationContext(), NoThumActivity.class);
                        intent.putStringArrayListExtra("imageList", imageList);
                        startActivity(intent);
                    } else {
                        // An empty list shows a "no images uploaded" dialog instead of opening an
                        // empty viewer.
                        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle("查看图片")
                                .setMessage("还没有上传图片")
                                .setPositiveButton("确定", null)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 查询到的学生图片列表
     */
    ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_scoreinfo_detail);
        loginInfo = MyApplication.getInstance().info;
        // The caller must put "projectInfo", "studentId" and "studentName" extras. Each is cast
        // from its Serializable form.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        mContext =this;
        studentId = (String) getIntent().getSerializableExtra("studentId");
        studentName = (String) getIntent().getSerializableExtra("studentName");
    }

    @Override
    protected void findViewById() {
        // The back arrow is hidden by default in the shared layout, so it is made visible here.
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoreinfoDetailActivity.this.finish();
                // The slide-right transition is applied when leaving this screen.
                ScoreinfoDetailActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText(studentName);

        findViewById(R.id.question_images_studentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image query runs asynchronously. The viewer or dialog opens later, from
                // mHandler.
                queryStudentImage();
                ScoreinfoDetailActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });

        lineChart = (LineChart) findViewById(R.id.chart_Student_ManyExam);

        //获取当前学生多科分析
        queryStudentDetail();
        //获取当前小题
        getScoreInfosDetail();
    }




    @Override
    protected void processLogic() {

    }


    /**
     * 获取当前学生多科分析
     */
    private void queryStudentDetail() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName+"/studentAnalysisInterface/queryStudentManyExamScore.html";
        // The whole query string is encrypted as one value, so the server receives the parameters
        // only inside "params".
        String params = "DBName=" + loginInfo.schoolDBname + "&subjectId=" + loginInfo.subjectid + "&studentId=" + studentId + "&examType=0";

        // If encryption throws, the exception is swallowed and params keeps the unencrypted
        // string.
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        // The current time in milliseconds, sent as decimal text.
        String datetime = System.currentTimeMillis() + "";
        requestVo.requestDataMap = new HashMap<String, String>();
        requestVo.requestDataMap.put("params", params);
        requestVo.requestDataMap.put("timestamp",  datetime);

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                ManyScoreAnalysis manyScoreAnalysis = new Gson().fromJson(response, ManyScoreAnalysis.class);
                if (manyScoreAnalysis.err == 0) {
                    List<ManyScoreAnalysisInfo> manyScoreAnalysisInfos = manyScoreAnalysis.data;
                    // With an empty data list the chart is left untouched.
                    if (manyScoreAnalysisInfos.size() > 0) {
                        ArrayList<String> xValues = new ArrayList<>();
                        List<List<Float>> allValues = new ArrayList<>();
                        List<Float> values1 = new ArrayList<>();
                        // One x label per exam project name, paired with the student's standard
                        // score run through StringUtil.getScale at the same index.
                        for (ManyScoreAnalysisInfo bean : manyScoreAnalysisInfos) {
                            xValues.add(bean.projectInfo.name);
                            values1.add(StringUtil.getScale(bean.scoreAnalysisInfo_Student.standardScore));
                        }
                        LineChartManager lineChartManager = new LineChartManager(lineChart);
                        List<String> names = new ArrayList<>();
                        // The chart gets a single series with a blank name, one list of values and
                        // one color. The names, values and colors lists therefore all have one
                        // entry.
                        names.add("");
                        allValues.add(values1);
                        List<Integer> colors = new ArrayList<>();
                        colors.add(Color.parseColor("#6785f2"));
                        lineChartManager.showLineChart(xValues, allValues, names, colors,false);
                        lineChartManager.setDescription("");
                    }
                } else {
                    showShortToast(manyScoreAnalysis.errmsg);
                }


            }
        });
    }

    /**
     * 查询小题失分情况
     *
     * 请求参数说明：
     参数	数据类型	说明
     DBName	String	本校数据库
     classId	String	教学班号
     examID	String	考试号
     subjectID	String	科目数字
     limitNum	int	0全部
     orderBy	int	1
     studentId	String	学号
     */
    private void getScoreInfosDetail() {

        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName+"/teacherAnalysisInterface/queryQuestionInfoByexamIDAndclassIDAndsubjectIDEncrypt.html";

        // Ties the question query to the teacher's class and subject, the chosen exam and this
        // student.
        String params = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&subjectID=" + loginInfo.subjectid + "&limitNum =" + 0 + "&orderBy =" + 1 + "&studentId=" + studentId;

        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        String datetime = System.currentTimeMillis() + "";
        requestVo.requestDataMap = new HashMap<String, String>();
        requestVo.requestDataMap.put("params", params);
        requestVo.requestDataMap.put("timestamp",  datetime);

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                SmallQuestion smallQuestion = new Gson().fromJson(response, SmallQuestion.class);
                if (smallQuestion.err == 0) {
                    SmallQuestionInfo data = smallQuestion.data;
                    List<PaperAnalysisInfo> paperAnalysisInfosObjectGrade = data.paperAnalysisInfosObjectGrade;
                    List<PaperAnalysisInfo> paperAnalysisInfosSubjectGrade = data.paperAnalysisInfosSubjectGrade;
                    List<ScoreInfo> scoreInfos = data.scoreInfos;
                    ScoreInfo scoreInfo;
                    // Only the first ScoreInfo is used. When the list is empty, a fresh ScoreInfo
                    // stands in and its fields are read below.
                    if (scoreInfos.size() > 0) {
                        scoreInfo = scoreInfos.get(0);
                    }else {
                        scoreInfo = new ScoreInfo();
                    }

                    // Each underscore-separated piece is the student's mark for the question at
                    // the same index in the matching PaperAnalysisInfo list. For example,
                    // "3_0_1.5" splits into ["3","0","1.5"]. A null field becomes "" before
                    // splitting.
                    String[] scoreInfosObjectString = (scoreInfo.smallQuestionObject==null ? "": scoreInfo.smallQuestionObject).split("_");
                    String[] scoreInfosSubjectString = (scoreInfo.smallQuestionSubject==null ? "": scoreInfo.smallQuestionSubject).split("_");
                    String[] scoreInfosAnswerString = (scoreInfo.smallQuestionAnawer==null ? "": scoreInfo.smallQuestionAnawer).split("_");
                    // Index into the split marks, kept in step with the loop over question
                    // definitions.
                    int i = 0;

                    String errorQuestion1 = "客观题：";
                    for (PaperAnalysisInfo bean : paperAnalysisInfosObjectGrade) {
                        double fullMark = StringUtil.getScale(bean.fullMark);
                        // A missing position past the end of the array, or a "-1" entry, is
                        // counted as a mark of "0".
                        String score = scoreInfosObjectString.length>i&&!scoreInfosObjectString[i].equals("-1") ? scoreInfosObjectString[i] : "0";
                        double mark = StringUtil.getScale(Double.parseDouble(score));
                        // Any scaled mark that differs from the scaled full mark counts as lost
                        // points. For example, with full marks of 3 and marks "3_0_1.5", question
                        // 1 is skipped, question 2 (mark 0) gets the first color, and question 3
                        // (partial) gets the second. The result is "客观题：<2>,<3>,".
                        if (fullMark != mark) {
                            if (mark == 0) {
                                errorQuestion1 += "<font color=\"#FE6026\">" + bean.questionsNumber + "</font>" + ",";
                            } else {
                                errorQuestion1 += "<font color=\"#FF8C00\">" + bean.questionsNumber + "</font>" + ",";
                            }
                        }
                        i++;
                    }
                    // The subjective marks are a separate string, so indexing restarts at 0.
                    i = 0;
                    String errorQuestion2 = "主观题：";
                    for (PaperAnalysisInfo bean : paperAnalysisInfosSubjectGrade) {
                        double fullMark = StringUtil.getScale(bean.fullMark);
                        String score = scoreInfosSubjectString.length>i&&!scoreInfosSubjectString[i].equals("-1") ? scoreInfosSubjectString[i] : "0";
                        double mark = StringUtil.getScale(Double.parseDouble(score));
                        if (fullMark != mark) {
                            if (mark == 0) {
                                errorQuestion2 += "<font color=\"#FE6026\">" + bean.questionsNumber + "</font>" + ",";
                            } else {
                                errorQuestion2 += "<font color=\"#FF8C00\">" + bean.questionsNumber + "</font>" + ",";
                            }
                        }
                        i++;
                    }

                    // Drops the trailing comma. If no question number was appended, this removes
                    // the colon at the end of the prefix instead.
                    errorQuestion1 = errorQuestion1.substring(0, errorQuestion1.length() - 1);//截取掉最后一位
                    errorQuestion2 = errorQuestion2.substring(0, errorQuestion2.length() - 1);//截取掉最后一位

                    ((TextView) findViewById(R.id.question_error_studentId_1)).setText(Html.fromHtml(errorQuestion1));
                    ((TextView) findViewById(R.id.question_error_studentId_2)).setText(Html.fromHtml(errorQuestion2));

                } else {
                    showShortToast(smallQuestion.errmsg);
                }
            }
        });



    }


    /**
     *
     * 功能说明：查询指定考试学生图片列表
     * 数据访问地址：
     * /teacherAnalysisInterface/queryStudentImage.html
     *
     * 请求参数说明：
     参数	数据类型	说明
     DBName	String	本校数据库
     examID	String	考试号
     studentId	String	学号
     subjectId	String	科目
     返回值说明：
     参数	数据类型	说明
     err	int	0：表示正常
     errmsg	String	--异常信息
     data	List<String>	图片地址集合
     */
    private void queryStudentImage() {

        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName+"/teacherAnalysisInterface/queryStudentImage.html";
        // The image query is keyed by exam, student and subject.
        String params = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id + "&studentId=" + studentId + "&subjectId=" + loginInfo.subjectid;

        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        String datetime = System.currentTimeMillis() + "";
        requestVo.requestDataMap = new HashMap<String, String>();
        requestVo.requestDataMap.put("params", params);
        requestVo.requestDataMap.put("timestamp",  datetime);
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Images images = new Gson().fromJson(response, Images.class);
                if (images.err == 0) {
                    // On success the list is replaced outright by the server's list.
                    imageList = images.data;
                } else {
                    showShortToast(images.errmsg);
                }
                // Sent whether or not the request succeeded, so a tap always ends in either the
                // viewer or the dialog.
                mHandler.sendEmptyMessage(1);
            }
        });




    }
}
