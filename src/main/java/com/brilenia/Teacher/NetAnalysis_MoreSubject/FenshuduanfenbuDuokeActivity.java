/*
 * Shows how a class's scores spread across score bands, next to the whole grade, as a line chart
 * and a five-column table. The segmentation value typed into the edit text is sent with each
 * request. Every edit restarts an 800 ms timer, so a request fires only after typing pauses, and
 * findViewById also fires one request at start. Bands with a nonzero grade count become table rows
 * and chart points, with class and grade percentages side by side. Each successful response
 * rebuilds both the chart and the table from scratch.
 */
package com.brilenia.Teacher.NetAnalysis_MoreSubject;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Segmentation;
import com.brilenia.Teacher.bean.SegmentationInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chart.LineChartManager;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.StringUtil;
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

// 梯度分段分布

public class FenshuduanfenbuDuokeActivity extends BaseActivity
{

    private LoginInfo loginInfo;
    Context mContext;
    EditText mSegmentationET;
    /**
     * 分段
     */
    String mSegmentation;
    private TableView tableView;
    /**
     * Replaced with a new list on every successful response, so rows from an earlier segmentation
     * are not carried over.
     */
    List<TableCellData> cellDatas = new ArrayList<>();


    private ProjectInfo projectInfo;
    private LineChart lineChart;
    /**
     * Header labels keyed by column index; the LinkedHashMap keeps them in insertion order, 0 to
     * 4.
     */
    private Map<Integer, Pair<String, Integer>> columns;

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_fenshuduanfenbu_duoke);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = FenshuduanfenbuDuokeActivity.this;
    }

    @Override
    protected void findViewById()
    {
        TextView ProjectName_TV = findViewById(R.id.ProjectName_TV);
        ProjectName_TV.setText("当前项目：" + projectInfo.name);

        mSegmentationET = findViewById(R.id.segmentation_ET);
        // This early read is overwritten before every request, so the value sent is always the
        // text at request time.
        mSegmentation = mSegmentationET.getText().toString().trim();
        mSegmentationET.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            /**
             * 输入框内容发生改变时的监听
             */
            @Override
            public void afterTextChanged(Editable s)
            {
                // 移除上次对 mHandler 的调用,去除上一次未执行的任务
                if (delayRun != null)
                {
                    // Cancelling the pending run before reposting means a burst of keystrokes
                    // produces one request, 800 ms after the last edit.
                    handler.removeCallbacks(delayRun);
                }
                // 重新让 mHandler 延时 800 毫秒执行
                handler.postDelayed(delayRun, 800);
            }

            // A Handler built with no arguments is bound to the looper of the thread creating it,
            // so the delayed request is started on that thread.
            private Handler handler = new Handler();
            private Runnable delayRun = new Runnable()
            {

                @Override
                public void run()
                {

                    getSubjectClassAnalysis();

                }
            };

        });

        tableView = findViewById(R.id.tableview);
        // Must run before any response is handled, because the callback builds the table header
        // from columns.
        initData();

        lineChart = findViewById(R.id.chart_NAM);
        // The initial load uses whatever the edit text holds at start, which may be empty and is
        // then sent as "segmentation=".
        getSubjectClassAnalysis();
    }

    @Override
    protected void processLogic()
    {
    }

    private void initData()
    {

        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>("分数段", 1));
        columns.put(1, new Pair<>("班级人数", 1));
        columns.put(2, new Pair<>("班级百分比", 1));
        columns.put(3, new Pair<>("年级人数", 1));
        columns.put(4, new Pair<>("年级百分比", 1));
    }

    private void getSubjectClassAnalysis()
    {
        final RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySegmentationByexamIDAndclassIDAndsubjectIDEncrypt.html");

        mSegmentation = mSegmentationET.getText().toString().trim();
        String oldParams = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid + "&segmentation=" + mSegmentation;
        try
        {
            oldParams = Aes.aesEncryptKey(oldParams);
        } catch (Exception e)
        {
        }
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("params", oldParams);
        requestDataMap.put("timestamp", timestamp);
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>()
        {
            @Override
            public void processData(String response, boolean isSucceed)
            {
                Gson gson = new Gson();
                Segmentation segmentation = gson.fromJson(response, Segmentation.class);
                // An err of 0 marks success; otherwise the server's errmsg is shown as a toast,
                // and the chart and table keep their previous contents.
                if (segmentation.err == 0)
                {
                    List<SegmentationInfo> infos = segmentation.data;
                    cellDatas = new ArrayList<>();
                    List<String> x = new ArrayList<>();
                    List<List<Float>> y = new ArrayList<>();
                    List<Float> y1 = new ArrayList<>();
                    List<Float> y2 = new ArrayList<>();

                    // row counts only the bands that are kept, so skipped bands leave no gaps in
                    // the table's row indices.
                    int row = 0;
                    for (SegmentationInfo info : infos)
                    {
                        // A band with no students in the grade adds no label, no row and no chart
                        // point, which keeps x, y1 and y2 the same length.
                        if (info.sumGrade == 0)
                            continue;
                        x.add(info.segmentation);
                        cellDatas.add(new TableCellData(info.segmentation, row, 0));
                        cellDatas.add(new TableCellData(info.sumClass + "", row, 1));
                        float value = 0;
                        // A zero total gives 0 instead of dividing by zero; for example, 12 of 48
                        // gives 25.0 before StringUtil.getScale is applied, shown as "25.0%" if
                        // that value is kept.
                        if (info.totalClass != 0)
                        {
                            value = StringUtil.getScale(info.sumClass * 100.0 / info.totalClass);
                        }
                        y1.add(value);
                        cellDatas.add(new TableCellData(value + "%", row, 2));
                        cellDatas.add(new TableCellData(info.sumGrade + "", row, 3));
                        // Resetting the value stops the grade percentage from inheriting the class
                        // figure when totalGrade is 0.
                        value = 0;
                        if (info.totalGrade != 0)
                        {
                            value = StringUtil.getScale(info.sumGrade * 100.0 / info.totalGrade);
                        }
                        y2.add(value);
                        cellDatas.add(new TableCellData(value + "%", row, 4));
                        row++;
                    }

                    LineChartManager lineChartManager = new LineChartManager(lineChart);
                    ////data numbers and name
                    List<String> names = new ArrayList<>();
                    names.add("班级");
                    names.add("年级");
                    // Class first, then grade, matching the order of names and colours so each
                    // series gets its label and colour.
                    y.add(y1);
                    y.add(y2);
                    ////color
                    List<Integer> colours = new ArrayList<>();
                    colours.add(Color.parseColor("#6785f2"));
                    colours.add(Color.parseColor("#eecc44"));
                    lineChartManager.showLineChart(x, y, names, colours, true);
                    lineChartManager.setDescription("");

                    // The chart is already drawn before this block, so a failure here leaves the
                    // chart shown and only the table unchanged.
                    try
                    {
                        // The 5 matches the five header columns and the five cells added for each
                        // row.
                        SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, 5);
                        TableHeaderColumnModel columnModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, columnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);
                        tableView.setHeaderElevation(20);
                    } catch (Exception e)
                    {
                    }
                } else
                {
                    showShortToast(segmentation.errmsg);
                }
            }
        });


    }

}
