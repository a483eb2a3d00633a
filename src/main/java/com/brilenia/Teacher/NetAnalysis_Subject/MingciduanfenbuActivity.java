/*
 * Fetches how many students fall in each rank segment for the current exam, class and subject. It
 * shows the counts as a three-column table and the percentages as a one-series line chart.
 * findViewById hides the segmentation input, builds the column headers in initData and finds the
 * chart before it sends the request, so columns and lineChart are already set when the callback
 * uses them. The callback walks the segments once, skips empty ones, and fills the table cells,
 * the x-axis labels and the percentage series in the same pass. The chart is drawn before the
 * table adapter is attached.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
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

public class MingciduanfenbuActivity extends BaseActivity {

    private LineChart lineChart;
    private TableView tableView;
    /**
     * Maps a column index to its header label plus a second integer; the pair is passed unchanged
     * to TableHeaderColumnModel.
     */
    private Map<Integer, Pair<String, Integer>> columns;
    private ProjectInfo projectInfo;
    EditText mSegmentationET;

    private LoginInfo loginInfo;//登录信息

    Context mContext;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_fenshuduanfenbu_duoke);
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo = MyApplication.getInstance().info;
        mContext = this;
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.ProjectName_TV)).setText("当前项目：" + projectInfo.name);
        mSegmentationET = (EditText) findViewById(R.id.segmentation_ET);
        // The shared layout's segmentation input is hidden, because this screen sends no
        // segmentation value.
        mSegmentationET.setVisibility(View.GONE);
        tableView = (TableView) findViewById(R.id.tableview);
        // Must come before the request so that columns exists when the response builds the table
        // header.
        initData();
        // lineChart must be assigned before getSubjectClassAnalysis, because its callback hands it
        // to LineChartManager.
        lineChart = findViewById(R.id.chart_NAM);
        getSubjectClassAnalysis();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 初始化表格,
     */
    private void initData() {
        // LinkedHashMap keeps the keys in insertion order 0, 1, 2, matching the column indexes
        // used in the cells.
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>("名次段", 1));
        columns.put(1, new Pair<>("人数", 1));
        columns.put(2, new Pair<>("百分比", 1));
    }

    /**
     * 请求各名次段人数及百分比
     */
    private void getSubjectClassAnalysis() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySegmentationRankByexamIDAndclassIDAndsubjectIDEncrypt.html");

        // A class-level query that sends no studentId or paperType. Values are joined raw, so a
        // null field becomes the text "null".
        String data = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid
                + "&examID=" + projectInfo.id + "&subjectId=" + loginInfo.subjectid;

        String encryptData = data;//默认将不加密的值传给服务器
        try {
            encryptData = Aes.aesEncryptKey(data);
        } catch (Exception exception){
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
                Segmentation questions = gson.fromJson(response, Segmentation.class);
                if (questions.err == 0) {
                    List<SegmentationInfo> segmentationInfos = questions.data;

                    // The field is replaced on each response, so cells from an earlier result are
                    // not carried over.
                    cellDatas = new ArrayList<>();
                    ArrayList<String> xDataX = new ArrayList<>();
                    List<List<Float>> yDataY = new ArrayList<>();
                    List<Float> percentages = new ArrayList<>();
                    // Counts rows among kept segments only, so a skipped segment leaves no gap: if
                    // the second of three segments has sumGrade 0, the third is written to row 1.
                    int count =0;
                    for(SegmentationInfo info : segmentationInfos){
                        // Segments with no students are left out of both the table and the chart.
                        if(info.sumGrade==0){
                            continue;
                        }
                        xDataX.add(info.segmentation);
                        // 表格数据
                        cellDatas.add(new TableCellData(info.segmentation, count, 0));
                        cellDatas.add(new TableCellData(info.sumGrade+"", count, 1));

                        // Gives the segment's share as a percent: sumGrade 12 of totalGrade 48
                        // gives 12*100/48 = 25.0 before getScale. The totalGrade check returns 0
                        // instead of dividing by zero, which in double arithmetic would give
                        // Infinity.
                        float bifenbi = info.totalGrade == 0 ? 0 :
                                StringUtil.getScale(info.sumGrade * 100d / info.totalGrade);
                        percentages.add(bifenbi);
                        cellDatas.add(new TableCellData(bifenbi+"", count, 2));
                        count++;
                    }

                    // One series named 年级 in one colour: yDataY holds a single list, the
                    // percentages, which line up by index with the labels in xDataX.
                    LineChartManager lineChartManager = new LineChartManager(lineChart);
                    List<String> names = new ArrayList<>();
                    names.add("年级");
                    yDataY.add(percentages);
                    List<Integer> color = new ArrayList<>();
                    color.add(Color.parseColor("#6785f2"));
                    lineChartManager.showLineChart(xDataX, yDataY, names, color,true);
                    lineChartManager.setDescription("");

                    try {
                        // The 3 matches the three column keys from initData. Each cell is placed
                        // by the row and column stored in its TableCellData.
                        SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, 3);
                        TableHeaderColumnModel headerColumnModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext,headerColumnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);
                        tableView.setHeaderElevation(20);
                    } catch (Exception e){

                    }
                } else {
                    showShortToast(questions.errmsg);
                }

            }
        });
    }

    /**
     * Holds the cells in row order, three per kept segment; it is reassigned in each response
     * callback.
     */
    List<TableCellData> cellDatas = new ArrayList<>();

}
