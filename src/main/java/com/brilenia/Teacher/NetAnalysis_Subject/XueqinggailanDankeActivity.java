/*
 * Shows one subject's score statistics for the current project, comparing the logged-in teacher's
 * class with the whole grade as an eight-row table and a four-slice pie chart. Once the views are
 * bound, an encrypted request fetches the class analysis, and its success callback starts a second
 * request for the grade analysis. The grade callback then posts message 1 to the handler, which
 * reads the first element of both lists and builds the table cells and pie entries. The two lists
 * and the cell list are activity fields shared between the callbacks and the handler.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreAnalysis;
import com.brilenia.Teacher.bean.ScoreAnalysisInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.PieChartManagger;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.welbetor.tableview.TableView;
import com.welbetor.tableview.common.TableCellData;
import com.welbetor.tableview.common.TableHeaderColumnModel;
import com.welbetor.tableview.toolkits.SimpleTableDataAdapter;
import com.welbetor.tableview.toolkits.SimpleTableHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XueqinggailanDankeActivity extends BaseActivity {
    
private TableView tableView;
/**
 * Header definition keyed by column index, in insertion order; each value pairs a header title
 * with the integer the header model takes, 1 for every column here.
 */
private Map<Integer, Pair<String, Integer>> columns;
/**
 * Appended to by each handled message and never cleared here, so handling message 1 twice would
 * add a second set of 24 cells.
 */
List<TableCellData> cellDatas = new ArrayList<>();
private LoginInfo loginInfo;
private ProjectInfo projectInfo;
Context mContext;
/**
 * Both lists are replaced wholesale by the request callbacks, so the handler only sees whatever
 * the latest responses held.
 */
List<ScoreAnalysisInfo> scoreClassAnalysisInfos = new ArrayList<>();
List<ScoreAnalysisInfo> scoreGradeAnalysisInfos = new ArrayList<>();
PieChart chart;
/**
 * Row counter for the table fill; reset to 0 each time the handler builds the rows.
 */
int rowIndex = 0;
// Fills the class/grade comparison table and the pie chart once both analyses are loaded
Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled, and only the grade-analysis callback sends it.
        switch (msg.what){
            case 1:
                // Nothing is drawn unless the class analysis returned at least one entry; only
                // index 0 of each list is used.
                if(scoreClassAnalysisInfos.size()>0){
                    rowIndex = 0;
                    ScoreAnalysisInfo classInfo;
                    if(scoreClassAnalysisInfos.size()>0){
                        classInfo = scoreClassAnalysisInfos.get(0);
                    }else{
                        classInfo = new ScoreAnalysisInfo();
                    }
                    ScoreAnalysisInfo gradeInfo;
                    // If the grade request failed or returned nothing, a fresh ScoreAnalysisInfo
                    // fills the grade column, so its fields print as their default values.
                    if(scoreGradeAnalysisInfos.size()>0){
                        gradeInfo = scoreGradeAnalysisInfos.get(0);
                    }else{
                        gradeInfo = new ScoreAnalysisInfo();
                    }
                    // Each statistic takes one row: label in column 0, class value in column 1,
                    // grade value in column 2. The eight statistics give rows 0 to 7, or 24 cells.
                    cellDatas.add(new TableCellData("平均分",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.averageScore,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.averageScore,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("最高分",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.maxScore,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.maxScore,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("难度",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.difficulty,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.difficulty,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("标准差",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.standardDeviation,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.standardDeviation,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("优秀率",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.excellentRate,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.excellentRate,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("良好率",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.goodRate,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.goodRate,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("及格率",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.passRate,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.passRate,rowIndex,2));
                    rowIndex++;
                    cellDatas.add(new TableCellData("低分率",rowIndex,0));
                    cellDatas.add(new TableCellData(""+classInfo.lowRate,rowIndex,1));
                    cellDatas.add(new TableCellData(""+gradeInfo.lowRate,rowIndex,2));

                    List<String> subjectNames = new ArrayList<>();
                    List<PieEntry> pieEntries = new ArrayList<>();
                    subjectNames.add(classInfo.subjectInfo.name);
                    // Slices are differences of the class rates, treating goodRate as including
                    // excellentRate and passRate as including goodRate. For example, excellent
                    // 0.2, good 0.5, pass 0.8 and low 0.1 give slices 0.2, 0.3, 0.3 and 0.1.
                    pieEntries.add(new PieEntry((float)classInfo.excellentRate,"优秀"));
                    pieEntries.add(new PieEntry((float)classInfo.goodRate-(float)classInfo.excellentRate,"良好"));
                    pieEntries.add(new PieEntry((float)classInfo.passRate-(float)classInfo.goodRate,"及格"));
                    pieEntries.add(new PieEntry((float)classInfo.lowRate,"低分"));
                    // The 3 is the column count and must match the three entries put into columns
                    // by initData.
                    SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(mContext,cellDatas,3);
                    TableHeaderColumnModel headerModel = new TableHeaderColumnModel(columns);
                    SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, headerModel);
                    tableView.setTableAdapter(simpleTableHeaderAdapter,simpleTableDataAdapter);
                    tableView.setHeaderElevation(20);
                    // Entry order (excellent, good, pass, low) lines up by index with the four
                    // colours in showPieChart.
                    showPieChart(pieEntries);

                }

                break;
        }
    }
};
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xueqinggailan_danke);
        // The project comes from the launching intent under "projectInfo"; findViewById and both
        // requests dereference it, so it must be present.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        TextView tv = (TextView)findViewById(R.id.ProjectName_TV);
        // Relies on projectInfo having been set in loadViewLayout before this hook runs.
        tv.setText("当前项目：" + projectInfo.name);
        tableView = (TableView) findViewById(R.id.analysis_tv_xueqinggailan);
        chart = (PieChart) findViewById(R.id.chart_xueqinggailan);
        // Columns are built before any request starts, so the header definition already exists
        // when the handler uses it.
        initData();
        getSubjectClassAnalysis();
    }

    @Override
    protected void processLogic() {
        
    }
    private void getSubjectClassAnalysis(){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html");
        // The class request identifies the school database, class, exam and subject from the login
        // info and project id.
        String params = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;
        try {
            // If encryption throws, the exception is swallowed and params stays as the plain query
            // string.
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {

        }
        // The current time in milliseconds is sent next to the encrypted params under "timestamp".
        String timestamp = "" + System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", params);
        map.put("timestamp", timestamp);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new DataCallback<String>() {


            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                // Reset before the check so a failed response leaves an empty list instead of
                // stale data.
                scoreClassAnalysisInfos = new ArrayList<>();
                if(scoreAnalysis.err == 0){
                    scoreClassAnalysisInfos = scoreAnalysis.data;
                    // The grade request is chained only on success; on error a toast is shown and
                    // no message reaches the handler, so the table and chart stay empty.
                    getSubjectGradeAnalysis();
                }else{
                    showShortToast(scoreAnalysis.errmsg);
                }
            }
        });
    }
    private void getSubjectGradeAnalysis(){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html");
        // Same request shape as the class query but without classId, so the server returns
        // grade-wide figures for the exam and subject.
        String params = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {

        }
        String timestamp = "" + System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", params);
        map.put("timestamp", timestamp);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new DataCallback<String>() {


            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                // Cleared before the check, so an error response leaves the grade column on
                // default values.
                scoreGradeAnalysisInfos = new ArrayList<>();
                if(scoreAnalysis.err == 0){
                    scoreGradeAnalysisInfos = scoreAnalysis.data;
                }else{
                    showShortToast(scoreAnalysis.errmsg);
                }
                // Sent on both branches, so the class figures are still drawn when the grade
                // request reports an error.
                mHandler.sendEmptyMessage(1);
            }
        });
    }
    private void initData() {
        // A LinkedHashMap keeps the header columns in index order 0, 1, 2.
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>("指标", 1));
        columns.put(1, new Pair<>("班级", 1));
        columns.put(2, new Pair<>("年级", 1));
    }
    private void showPieChart(List<PieEntry> entries){
        // The four colours map by position to the excellent, good, pass and low slices.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.RED);
        colors.add(Color.BLUE);
        colors.add(Color.YELLOW);
        colors.add(Color.BLACK);
        PieChartManagger pieChartManagger = new PieChartManagger(chart);
        pieChartManagger.showSolidPieChart(entries,colors);
    }
}
