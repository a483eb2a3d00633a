/*
 * Draws two line charts for one exam and subject from a single server request, one for objective
 * questions and one for subjective questions, each comparing class values with grade values. The
 * response's data holds four lists: a class list and a grade list for each question type. The
 * objective chart plots rightKeyRate and is drawn only when both of its lists are non-empty. The
 * subjective chart plots degreeOfDifficulty and is drawn with whatever its lists hold, including
 * nothing. Both charts share the same series names and colors.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.LineChartManager;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 题目难度分析
 */
public class DifficultyAnanysisActivity extends BaseActivity {

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;
    Context mContext;
    private LineChart lineChartObject;
    private LineChart lineChartSubject;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_difficulty_analysis);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        TextView projectName_TV = (TextView) findViewById(R.id.ProjectName_TV);
        projectName_TV.setText(projectInfo.name);
        // Both chart views must be found before the request starts, since the response callback
        // draws into them.
        lineChartObject = (LineChart)findViewById(R.id.difficult_analysis_object_chart) ;
        lineChartSubject = (LineChart)findViewById(R.id.difficult_analysis_subject_chart) ;

        getSmallQuestionAnalysisInfos();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 获取小题得分信息
     */
    private void getSmallQuestionAnalysisInfos()
    {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfoAnalysis.html");

        // The parameters are joined as key=value pairs, encrypted, and sent as "params" with a
        // millisecond "timestamp".
        String sign = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId="+loginInfo.subjectid;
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
                // On err 0 the code reads the four question lists from data; any other err only
                // shows errmsg and draws nothing.
                SmallQuestion scoreAnalysis = new Gson().fromJson(response, SmallQuestion.class);

                if (scoreAnalysis.err == 0) {
                    //客观题数据显示
                    SmallQuestionInfo smallQuestionInfo = scoreAnalysis.data;
                    List<PaperAnalysisInfo> paperAnalysisInfosObject = smallQuestionInfo.paperAnalysisInfosObject;
                    List<PaperAnalysisInfo> paperAnalysisInfosObjectGrade = smallQuestionInfo.paperAnalysisInfosObjectGrade;
                    ArrayList<String> objectXValues = new ArrayList<>() ;
                    List<List<Float>> series = new ArrayList<>() ;
                    List<Float> series1 = new ArrayList<>() ;
                    List<Float> series2 = new ArrayList<>() ;
                    // colors and seriesName are built once and reused for the subjective chart, so
                    // both charts share the same class and grade styling.
                    List<Integer> colors = new ArrayList<>() ;
                    colors.add(Color.parseColor("#6785f2")) ;
                    colors.add(Color.parseColor("#eecc44")) ;

                    List<String> seriesName = new ArrayList<>() ;
                    seriesName.add("班级") ;
                    seriesName.add("年级") ;

                    // Both the class and grade objective lists must be non-empty; otherwise the
                    // objective chart is left undrawn.
                    if (paperAnalysisInfosObject.size()>0&&paperAnalysisInfosObjectGrade.size()>0) {
                        for (PaperAnalysisInfo paperAnalysisInfo: paperAnalysisInfosObject){
                            // X labels come only from the class list; the grade list contributes
                            // values alone.
                            objectXValues.add(paperAnalysisInfo.questionsNumber) ;
                            series1.add((float)paperAnalysisInfo.rightKeyRate) ;
                        }
                        // Grade values are paired by position, not by questionsNumber: with class
                        // questions 1, 2, 3 and grade entries in the order 2, 1, 3, the grade
                        // value for question 2 sits above label 1.
                        for (PaperAnalysisInfo paperAnalysisInfo: paperAnalysisInfosObjectGrade){
                            series2.add((float)paperAnalysisInfo.rightKeyRate) ;
                        }

                        LineChartManager lineChartManager = new LineChartManager(lineChartObject) ;
                        // Class series first, grade second, matching seriesName and colors.
                        series.add(series1) ;
                        series.add(series2) ;
                        lineChartManager.showLineChart(objectXValues, series, seriesName,colors,true);
                        lineChartManager.setDescription("") ;
                    }

                    //主观题数据显示
                    List<PaperAnalysisInfo> paperAnalysisInfosSubject = smallQuestionInfo.paperAnalysisInfosSubject;
                    List<PaperAnalysisInfo> paperAnalysisInfosSubjectGrade = smallQuestionInfo.paperAnalysisInfosSubjectGrade;
                    ArrayList<String> subjectXValues = new ArrayList<>() ;
                    List<List<Float>> series_subject = new ArrayList<>() ;
                    List<Float> series1_subject = new ArrayList<>() ;
                    List<Float> series2_subject = new ArrayList<>() ;

                    // Unlike the objective part, there is no emptiness check here, so this chart
                    // is set up even when both subjective lists are empty.
                    for (PaperAnalysisInfo paperAnalysisInfo: paperAnalysisInfosSubject){
                        subjectXValues.add(paperAnalysisInfo.questionsNumber) ;
                        // Subjective points use degreeOfDifficulty, whereas objective points use
                        // rightKeyRate.
                        series1_subject.add((float)paperAnalysisInfo.degreeOfDifficulty) ;
                    }
                    for (PaperAnalysisInfo paperAnalysisInfo: paperAnalysisInfosSubjectGrade){
                        series2_subject.add((float)paperAnalysisInfo.degreeOfDifficulty) ;
                    }

                    LineChartManager lineChartManager1 = new LineChartManager(lineChartSubject) ;
                    series_subject.add(series1_subject) ;
                    series_subject.add(series2_subject) ;
                    lineChartManager1.showLineChart(subjectXValues, series_subject, seriesName,colors,true);
                    lineChartManager1.setDescription("") ;
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }

            }
        });
    }


}
