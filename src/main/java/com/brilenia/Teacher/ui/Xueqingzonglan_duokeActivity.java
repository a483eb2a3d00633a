/*
 * Fetches class and grade score statistics for one exam project and shows them as a two-series bar
 * chart and a seven-column table. Four server requests run one after another, each started from
 * the previous one's callback, and each fills one list field. Each callback then posts a message
 * to mHandler, which appends cells to the shared cellDatas list using the shared row counter.
 * Message 1 also draws the chart, and message 3 installs the table adapters. Selecting a table
 * item stores that subject in the shared LoginInfo and opens SubjectNAActivity.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreAnalysis;
import com.brilenia.Teacher.bean.ScoreAnalysisInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.BarChartManager;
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

/**
 * 学情总览多科
 */
public class Xueqingzonglan_duokeActivity extends BaseActivity {
    /**
     * Shared LoginInfo taken from MyApplication. It supplies schoolDBname, classesid and subjectid
     * to the requests. Item selection changes it in place and stores it back on the application.
     */
    private LoginInfo loginInfo;
    private TableView tableView;
    /**
     * Header titles keyed by column index 0 to 6, filled by initData. The data adapter in message
     * 3 is built for the same seven columns.
     */
    private Map<Integer, Pair<String, Integer>> columns;
    /**
     * Exam project passed in by the starting Intent. Its id is the examID of every request, and
     * its name is shown in the title.
     */
    private ProjectInfo projectInfo;
    BarChart chart;
    Context mContext;
    /**
     * Filled only by mHandler and read by the data adapter in message 3. Nothing in this class
     * clears it.
     */
    List<TableCellData> cellDatas = new ArrayList<>();
    /**
     * Next table row to write. Message 1 resets it to 0 when it has data, and messages 2 and 3
     * each advance it by one before writing.
     */
    int row = 0;
    /**
     * Table rows are built across messages 1, 2 and 3 in that order, sharing the row counter and
     * cellDatas; only message 3 hands the cells to the table, so it must come last.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty class list leaves row untouched, so the totals in messages 2 and 3
                    // start from whatever row held before.
                    if (scoreClassAnalysisInfos.size() > 0) {
                        // Each subject takes two rows: the class row at index row, the grade row at row +
                        // 1. With two subjects, rows 0 to 3 are filled and row ends at 4.
                        row = 0;
                        // xVals holds subject names as x labels. ysVals1 holds class averages and
                        // ysVals2 holds grade averages, both in xVals order.
                        ArrayList<String> xVals = new ArrayList<>();
                        List<Float> ysVals1 = new ArrayList<>();
                        List<Float> ysVals2 = new ArrayList<>();
                        for (ScoreAnalysisInfo score : scoreClassAnalysisInfos) {
                            xVals.add(score.subjectInfo.name);
                            ysVals1.add((float) score.averageScore);
                            cellDatas.add(new TableCellData("班级", row,1));
                            cellDatas.add(new TableCellData(score.maxScore + "" , row,2));
                            cellDatas.add(new TableCellData(score.averageScore + "" , row,3));
                            cellDatas.add(new TableCellData(score.difficulty + "" , row,4));
                            cellDatas.add(new TableCellData(score.standardDeviation + "" , row,5));
                            row++;
                            // Finds the grade entry by subject name, and the break keeps only the
                            // first match. With no match, neither the name cell nor the grade row
                            // is written, but row still moves past the grade row.
                            for(ScoreAnalysisInfo info : scoreGradeAnalysisInfos){
                                if(info.subjectInfo.name.equals(score.subjectInfo.name)){
                                    ysVals2.add((float) info.averageScore);
                                    // The subject name and the 详情 cell start on the class row (row -
                                    // 1, since row was already advanced) and span 2 rows, covering
                                    // both rows of the subject.
                                    cellDatas.add(new TableCellData(score.subjectInfo.name,row-1,0,2,1));
                                    cellDatas.add(new TableCellData("年级", row,1));
                                    cellDatas.add(new TableCellData(info.maxScore + "" , row,2));
                                    cellDatas.add(new TableCellData(info.averageScore + "" , row,3));
                                    cellDatas.add(new TableCellData(info.difficulty + "" , row,4));
                                    cellDatas.add(new TableCellData(info.standardDeviation + "" , row,5));
                                    cellDatas.add(new TableCellData("详情>",row-1,6,2,1));
                                    break;
                                }
                            }
                            // A subject with no grade entry gets a grade bar of 0, so the later
                            // grade bars stay with their subjects.
                            if (ysVals2.size() < ysVals1.size() && scoreGradeAnalysisInfos.size() > 0) {
                                ysVals2.add(0f);
                            }
                            row++;
                        }
                        // The manager draws on the chart found in findViewById. yVals, names and
                        // colours pair up by index: series 0 is the class averages in yellow
                        // labelled 班级, and series 1 is the grade averages in green labelled 年级.
                        BarChartManager chartManager = new BarChartManager(chart);
                        // 设置y轴的数据
                        List<List<Float>> yVals = new ArrayList<>();

                        yVals.add(ysVals1);
                        yVals.add(ysVals2);
//			        	 相应的颜色集合
                        List<Integer> colours = new ArrayList<>();
                        colours.add(Color.rgb(255, 203, 67));
                        colours.add(Color.rgb(77, 200, 81));
//			        	 相应的标题集合
                        List<String> names = new ArrayList<>();
                        names.add("班级");
                        names.add("年级");
                        // 创建带有2个标题的柱形图
                        chartManager.showBarChart(xVals, yVals,names,colours);
//			        	 设置x轴参数
                        chartManager.setXAxis(xVals.size(), 0, xVals.size(), xVals);
//			        	设置图表的描述内容
                        chartManager.setDescription("");
                    }
                    break;
                case 2:
                    // The class total row goes at row + 1. After two subjects row is 4, so this row is
                    // 5.
                    row++;
                    // An empty list still advances row, so message 3's rows keep their place.
                    // Every entry of the list is written to this same single row.
                    if (scoreTotleClassAnalysisInfos.size() > 0) {
                        for(ScoreAnalysisInfo score : scoreTotleClassAnalysisInfos) {
                            cellDatas.add(new TableCellData("班级", row,1));
                            cellDatas.add(new TableCellData(score.maxScore + "" , row,2));
                            cellDatas.add(new TableCellData(score.averageScore + "" , row,3));
                            cellDatas.add(new TableCellData(score.difficulty + "" , row,4));
                            cellDatas.add(new TableCellData(score.standardDeviation + "" , row,5));

                        }
                    }
                    break;
                case 3:
                    // Moves to the row just below the class total row, for example from 5 to 6.
                    // The name cell and the blank column-6 cell then start at row - 1 and span
                    // both total rows. This gives the totals the same shape as a subject pair but
                    // with an empty cell where the subjects have 详情.
                    row++;
                    if (scoreTotleAnalysisInfos.size() > 0) {
                        for(ScoreAnalysisInfo score : scoreTotleAnalysisInfos) {
                            cellDatas.add(new TableCellData(score.subjectInfo.name,row-1,0,2,1));
                            cellDatas.add(new TableCellData("年级", row,1));
                            cellDatas.add(new TableCellData(score.maxScore + "" , row,2));
                            cellDatas.add(new TableCellData(score.averageScore + "" , row,3));
                            cellDatas.add(new TableCellData(score.difficulty + "" , row,4));
                            cellDatas.add(new TableCellData(score.standardDeviation + "" , row,5));
                            cellDatas.add(new TableCellData("",row-1,6,2,1));

                        }
                    }
                    // Adapters are built only here, after messages 1 and 2 have added their cells.
                    // An exception while building them is caught, and the table is then left
                    // without adapters.
                    try {
                        // Seven columns, matching the seven header entries put into columns by
                        // initData.
                        SimpleTableDataAdapter tableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, 7);
                        tableDataAdapter.setOnItemSelectListener(new SimpleTableDataAdapter.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int firstPosition, int position) {
                                // each subject occupies 12 cells (class row + grade row)
                                int pos = firstPosition / 12;
                                int subjectid = scoreClassAnalysisInfos.get(pos).subjectInfo.id;
                                // The chosen subject travels through the shared LoginInfo on
                                // MyApplication, while projectInfo travels in the Intent.
                                loginInfo.subjectid = subjectid;
                                loginInfo.subjectName = scoreClassAnalysisInfos.get(pos).subjectInfo.name;
                                MyApplication.getInstance().info = loginInfo;
                                Intent intent = new Intent(getApplicationContext(), SubjectNAActivity.class);
                                intent.putExtra("projectInfo", projectInfo);
                                startActivity(intent);

                            }
                        });
                        TableHeaderColumnModel columnModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, columnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, tableDataAdapter);
                        tableView.setHeaderElevation(20);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xueqingzonglan_duoke);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.ProjectName_TV)).setText("当前项目：" + projectInfo.name);
        tableView = (TableView) findViewById(R.id.tableview);
        chart = (BarChart) findViewById(R.id.chart_NAM);
        initData();
        getSubjectClassAnalysis();

    }

    @Override
    protected void processLogic() {

    }
    /**
     * One list per request: per subject for the class, per subject without a class filter (shown
     * as 年级), class totals, and totals without a class filter. Each callback replaces its list
     * with a new empty one before copying data, so an error response leaves that list empty.
     */
    List<ScoreAnalysisInfo> scoreClassAnalysisInfos = new ArrayList<>();
    List<ScoreAnalysisInfo> scoreGradeAnalysisInfos = new ArrayList<>();
    List<ScoreAnalysisInfo> scoreTotleClassAnalysisInfos = new ArrayList<>();
    List<ScoreAnalysisInfo> scoreTotleAnalysisInfos = new ArrayList<>();

    /**
     * First request in the chain, filtered by class and subject. The params query string is
     * encrypted with Aes.aesEncryptKey and sent with a timestamp. The chain continues only when
     * err is 0. Otherwise errmsg is shown as a toast, and no further request, chart or table
     * follows.
     */
    private void getSubjectClassAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html");
        String paramsStr = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;
        try {
            paramsStr = Aes.aesEncryptKey(paramsStr);
        } catch (Exception e1) {
        }
        // Current time in milliseconds since the epoch, as a decimal string.
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", paramsStr);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                scoreClassAnalysisInfos = new ArrayList<>();
                if (scoreAnalysis.err == 0) {
                    scoreClassAnalysisInfos = scoreAnalysis.data;
                    getSubjectGradeAnalysis();
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }
            }
        });
    }
    /**
     * Same request as the class one but without classId. Its callback continues the chain even
     * when err is nonzero. In that case the grade list stays empty, so ysVals2 gets no values,
     * because the 0f fallback in message 1 also needs a non-empty grade list.
     */
    private void getSubjectGradeAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html");
        String paramsStr = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;
        try {
            paramsStr = Aes.aesEncryptKey(paramsStr);
        } catch (Exception e1) {
        }
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", paramsStr);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                scoreGradeAnalysisInfos = new ArrayList<>();
                if (scoreAnalysis.err == 0) {
                    scoreGradeAnalysisInfos = scoreAnalysis.data;
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }
                // The next request starts before message 1 is sent. Messages 1, 2 and 3 therefore
                // reach the handler in that order only when getDataFromServer returns before
                // running its callback.
                getTotalClassAnalysis();
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Totals request for the class; unlike the subject requests, it sends no subjectId. Its
     * callback goes on to the grade totals whether or not err is 0.
     */
    private void getTotalClassAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDAndclassIDEncrypt.html");
        String paramsStr = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id ;
        try {
            paramsStr = Aes.aesEncryptKey(paramsStr);
        } catch (Exception e1) {
        }
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", paramsStr);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                scoreTotleClassAnalysisInfos = new ArrayList<>();
                if (scoreAnalysis.err == 0) {
                    scoreTotleClassAnalysisInfos = scoreAnalysis.data;
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }
                getTotalGradeAnalysis();
                mHandler.sendEmptyMessage(2);
            }
        });
    }
    /**
     * Last request in the chain, with only DBName and examID. Its message 3 is the only one that
     * gives the table its adapters, so the table appears even when this response has an error and
     * its list is empty.
     */
    private void getTotalGradeAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDEncrypt.html");
        String paramsStr = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id;
        try {
            paramsStr = Aes.aesEncryptKey(paramsStr);
        } catch (Exception e1) {
        }
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", paramsStr);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Gson gson = new Gson();
                ScoreAnalysis scoreAnalysis = gson.fromJson(response, ScoreAnalysis.class);
                scoreTotleAnalysisInfos = new ArrayList<>();
                if (scoreAnalysis.err == 0) {
                    scoreTotleAnalysisInfos = scoreAnalysis.data;
                } else {
                    showShortToast(scoreAnalysis.errmsg);
                }
                mHandler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Seven header columns in display order. LinkedHashMap keeps the insertion order 0 to 6, which
     * is also the column index used by every TableCellData.
     */
    private void initData() {
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>("科目", 1));
        columns.put(1, new Pair<>("分类", 1));
        columns.put(2, new Pair<>("最高分", 1));
        columns.put(3, new Pair<>("平均分", 1));
        columns.put(4, new Pair<>("难度", 1));
        columns.put(5, new Pair<>("标准差", 1));
        columns.put(6, new Pair<>("查看", 1));

    }

}
