/*
 * Shows a radar chart that compares a class's per-subject difficulty values with the whole grade's
 * for one exam project. findViewById starts a chain of two server calls. The class request runs
 * first, and only an err of 0 starts the grade request, whose callback always posts message 1 to
 * mHandler. The handler reads the two shared lists scoreClassAnalysisInfos and
 * scoreGradeAnalysisInfos, builds subject names and two value series aligned to the class list,
 * and passes them to initView. A class request error ends the chain with a toast, so no chart is
 * drawn.
 */
package com.brilenia.Teacher.NetAnalysis_MoreSubject;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreAnalysis;
import com.brilenia.Teacher.bean.ScoreAnalysisInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.RadarChartManager;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学科均衡图（多科）
 */

public class XuekejunhengDuokeActivity extends BaseActivity {

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;
    Context mContext;
    RadarChart radarChart ;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xuekejunheng_duoke);
        // projectInfo comes from the launching intent under the key "projectInfo", and its id and
        // name are read later, so the activity relies on that extra being present.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        TextView projectName_TV = (TextView) findViewById(R.id.ProjectName_TV);
        projectName_TV.setText("当前项目：" + projectInfo.name);

        radarChart = (RadarChart)findViewById(R.id.readerChart_NAM) ;

        // Fetching starts only after radarChart is assigned, because the handler that finally
        // draws uses that view.
        getSubjectClassAnalysis();
    }

    @Override
    protected void processLogic() {

    }


    int i = 0 ;
    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the activity; the network callback posts here, and the chart is built
     * on that thread.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty class list draws nothing, even if grade data arrived.
                    if (scoreClassAnalysisInfos.size()>0) {
                        i = 0 ;
                        List<String> names = new ArrayList<>() ;
                        List<List<Float>> series = new ArrayList<>() ;
                        List<Float> series1 = new ArrayList<>() ;
                        List<Float> series2 = new ArrayList<>() ;

                        // names and series1 follow the class list's order. series2 takes the
                        // difficulty of the first grade entry whose subject name matches. A
                        // subject with no match adds 0 to series2, so each value stays with its
                        // subject; with no grade entries at all series2 stays empty.
                        for (ScoreAnalysisInfo scoreAnalysisInfo : scoreClassAnalysisInfos){

                            names.add(scoreAnalysisInfo.subjectInfo.name) ;
                            series1.add((float)scoreAnalysisInfo.difficulty) ;
                            ++i ;

                            for (ScoreAnalysisInfo scoreAnalysisInfo1 : scoreGradeAnalysisInfos){
                                if (scoreAnalysisInfo1.subjectInfo.name.equals(scoreAnalysisInfo.subjectInfo.name))
                                {
                                    series2.add((float)scoreAnalysisInfo1.difficulty) ;
                                    break;
                                }
                            }
                            // Example: class subjects 数学 then 语文, and grade entries only for 语文
                            // with 0.6, give series1 of two values and series2 of 0 then 0.6; this
                            // size check is what detects the missed match.
                            if (series2.size() < series1.size() && scoreGradeAnalysisInfos.size() > 0) {
                                series2.add(0f) ;
                            }
                            ++i ;
                        }

                        // series1 (class) goes first and series2 (grade) second, matching the
                        // order of the names and colors in initView.
                        series.add(series1) ;
                        series.add(series2) ;
                        initView(names, series);
                    }
                    break;
            }
        }
    };

    /**
     * 获取学科分析信息
     */
    List<ScoreAnalysisInfo> scoreClassAnalysisInfos = new ArrayList<>();
    List<ScoreAnalysisInfo> scoreGradeAnalysisInfos = new ArrayList<>();
    private void getSubjectClassAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        // Class-level request: its parameters include classId, which the grade request below
        // leaves out.
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html");

        // The parameters are joined as key=value pairs, encrypted with Aes.aesEncryptKey and sent
        // under "params", with the current time in milliseconds as "timestamp".
        String sign = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=0";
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
                ScoreAnalysis scoreAnalysis = new Gson().fromJson(response, ScoreAnalysis.class);
                // Reset before checking err, so an error response leaves no earlier data in the
                // list.
                scoreClassAnalysisInfos = new ArrayList<>() ;

                if (scoreAnalysis.err == 0) {
                    scoreClassAnalysisInfos = scoreAnalysis.data;

                    // The grade request is chained from here, so the handler only runs once both
                    // lists have been set.
                    getSubjectGradeAnalysis();
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }
            }
        });
    }

    /**
     * 获取学科分析信息
     */
    private void getSubjectGradeAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html");

        String sign = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id
                + "&subjectId=0";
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
                ScoreAnalysis scoreAnalysis = new Gson().fromJson(response, ScoreAnalysis.class);
                // On an error the grade list stays empty, but message 1 is still sent below, so
                // the chart shows the class values with an empty grade series.
                scoreGradeAnalysisInfos = new ArrayList<>() ;
                if (scoreAnalysis.err == 0) {
                    scoreGradeAnalysisInfos = scoreAnalysis.data;
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }

                // Posting through mHandler moves chart building out of this callback onto the
                // handler's thread.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private void initView(List<String> names, List<List<Float>> series) {

        RadarChartManager radarChartManager = new RadarChartManager(this,radarChart);
        List<String> seriesName = new ArrayList<>();
        // Series names and colors are listed in the same order as the series built in the handler:
        // class first, then grade.
        seriesName.add("班级");
        seriesName.add("年级");
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#f69a40"));
        colors.add(Color.parseColor("#8eb9fb"));

        radarChartManager.showRadarChart(names, series, seriesName, colors);
    }
}
