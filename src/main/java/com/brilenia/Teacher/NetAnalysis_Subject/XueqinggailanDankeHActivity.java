/*
 * Shows one subject's score statistics for an exam as two five-column tables: one for averages and
 * spread, one for rates. Each row is a class, and grade-wide rows follow the class rows.
 * loadViewLayout reads the project from the intent and the login from the application.
 * findViewById builds both header maps and starts a chain of two encrypted requests: per class
 * first, then grade-wide, which runs only after the class request succeeds. The grade callback
 * posts message 1 to mHandler, which turns the two shared result lists into cell lists and
 * attaches the table adapters.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class XueqinggailanDankeHActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tableView holds the score columns and rateTableView holds the percentage columns; both get
     * adapters only inside mHandler.
     */
    private TableView tableView,rateTableView;
    Context mContext;

    /**
     * Flat list of cells, each tagged with its row and column index; it is appended to and never
     * cleared.
     */
    List<TableCellData> cellDatas=new ArrayList<>();
    /**
     * Keyed by column index 0 to 4; column 0 has an empty title because it holds the row label.
     */
    private Map<Integer, Pair<String, Integer>> columns;

    List<TableCellData> rateCellDatas=new ArrayList<>();
    private Map<Integer, Pair<String, Integer>> rateColumns;

    PieChart chart;

    /**
     * Replaced wholesale by the request callbacks and read by mHandler; starting as empty lists
     * keeps the size check in mHandler valid before any data arrives.
     */
    List<ScoreAnalysisInfo> scoreClassAnalysisInfos=new ArrayList<>();
    List<ScoreAnalysisInfo> scoreGradeAnalysisInfos=new ArrayList<>();

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xueqinggailanh_danke);
        // projectInfo must be present in the intent: findViewById reads its name, and both
        // requests send its id as examID.
        projectInfo= (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        // The login supplies the school database name, class id and subject id used in every
        // request.
        loginInfo= MyApplication.getInstance().info;
        mContext=this;

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_text)).setText("单科分析");
        ((TextView)findViewById(R.id.ProjectName_TV)).setText("当前项目："+projectInfo.name);
        tableView = (TableView) findViewById(R.id.analysis_tv_xueqinggailan);
        rateTableView = (TableView) findViewById(R.id.silv_tv_xueqinggailan);
        chart = (PieChart) findViewById(R.id.chart_xueqinggailan);
        // Both header maps are built before the request chain starts, so they exist by the time
        // mHandler wraps them in header models.
        initData();
        initData1();
        getSubjectClassAnalysis();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()){
            case R.id.iv_return_back:
                myfinish();
                break;
        }
    }

    /**
     * 班级分析
     */
    private void getSubjectClassAnalysis(){
        // Builds a plain query string, encrypts it with Aes.aesEncryptKey and sends it with a
        // millisecond timestamp as the form fields params and timestamp.
        try {
            RequestVo mRequestVo=new RequestVo();
            mRequestVo.context=this;
            mRequestVo.requestUrl= MyApplication.getInstance().domainName;
            // A subjectid of 0 selects the _ZF_ endpoint; any other value selects the per-subject
            // endpoint.
            mRequestVo.requestUrl=mRequestVo.requestUrl.concat(loginInfo.subjectid==0?"/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDAndclassIDEncrypt.html":
                    "/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html");
            // This request includes classId; the grade request below leaves it out.
            String params="DBName="+ loginInfo.schoolDBname+
                    "&classId="+loginInfo.classesid+
                    "&examID="+projectInfo.id+
                    "&subjectId="+loginInfo.subjectid;
            //数据加密
            try {
                params=Aes.aesEncryptKey(params);
            }catch (Exception e){
            }

            //请求时间戳
            String timestamp=System.currentTimeMillis()+"";
            HashMap<String,String> requestDataMap=new HashMap<>();
            requestDataMap.put("params",params);
            requestDataMap.put("timestamp",timestamp);
            mRequestVo.requestDataMap=requestDataMap;

            getDataFromServer(mRequestVo, new DataCallback<String>() {
                @Override
                public void processData(String result, boolean isSuccess) {
                    ScoreAnalysis scoreAnalysis=new Gson().fromJson(result, ScoreAnalysis.class);
                    // Reset before the err check, so an error response leaves an empty list rather
                    // than older data.
                    scoreClassAnalysisInfos=new ArrayList<>();
                    if (scoreAnalysis.err==0){
                        scoreClassAnalysisInfos=scoreAnalysis.data;
                        // The grade request starts only on success. On error the user only sees a
                        // toast, mHandler is never messaged, and both tables stay empty.
                        getSubjectGradeAnalysis();
                    }else {
                        showShortToast(scoreAnalysis.errmsg);
                    }
                }
            });
        }catch (Exception e){
            // Any exception thrown while building or sending the request is reported by its
            // message in a toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 年级分析
     */
    private void getSubjectGradeAnalysis(){
        try {
            RequestVo mRequestVo=new RequestVo();
            mRequestVo.context=this;
            mRequestVo.requestUrl= MyApplication.getInstance().domainName;
            // Picks the endpoint by the same subjectid rule as the class request.
            mRequestVo.requestUrl=mRequestVo.requestUrl.concat(loginInfo.subjectid==0?"/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDEncrypt.html":
                    "/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html");
            // No classId here, so the result covers the whole grade.
            String params="DBName="+ loginInfo.schoolDBname+
                    "&examID="+projectInfo.id+
                    "&subjectId="+loginInfo.subjectid;
            try {
                params=Aes.aesEncryptKey(params);
            }catch (Exception e){
            }

                //请求时间戳
                String timestamp=System.currentTimeMillis()+"";
                HashMap<String,String> requestDataMap=new HashMap<>();
                requestDataMap.put("params",params);
                requestDataMap.put("timestamp",timestamp);
                mRequestVo.requestDataMap=requestDataMap;

                getDataFromServer(mRequestVo, new DataCallback<String>() {
                    @Override
                    public void processData(String result, boolean isSuccess) {
                        ScoreAnalysis scoreAnalysis=new Gson().fromJson(result, ScoreAnalysis.class);
                        // Reset before the err check, as in the class callback.
                        scoreGradeAnalysisInfos=new ArrayList<>();
                        if (scoreAnalysis.err==0){
                            scoreGradeAnalysisInfos=scoreAnalysis.data;
                        }else {
                            showShortToast(scoreAnalysis.errmsg);
                        }
                        // Sent whether or not the grade request succeeded, so a grade error still
                        // shows the class rows.
                        mHandler.sendEmptyMessage(1);
                    }

                });
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and can touch the views.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                try {
                    // The pie chart is hidden on every build.
                    chart.setVisibility(View.GONE);
                    // Tables are built only when class data exists; with an empty class list,
                    // grade data alone shows nothing.
                    if (scoreClassAnalysisInfos.size()>0){
                        // The row counter restarts at 0, so class rows come first.
                        i=0;
                        for (ScoreAnalysisInfo info:scoreClassAnalysisInfos){
                            // Each class becomes one row in both tables, with its name in column
                            // 0.
                            cellDatas.add(new TableCellData(info.classInfo.name, i, 0));
                            cellDatas.add(new TableCellData(info.averageScore+"", i, 1));
                            cellDatas.add(new TableCellData(info.maxScore+"", i, 2));
                            cellDatas.add(new TableCellData(info.difficulty+"", i, 3));
                            cellDatas.add(new TableCellData(info.standardDeviation+"", i, 4));

                            rateCellDatas.add(new TableCellData(info.classInfo.name, i, 0));
                            // Rates are shown as received, with a % sign appended.
                            rateCellDatas.add(new TableCellData(info.excellentRate+"%", i, 1));
                            rateCellDatas.add(new TableCellData(info.goodRate+"%", i, 2));
                            rateCellDatas.add(new TableCellData(info.passRate+"%", i, 3));
                            rateCellDatas.add(new TableCellData(info.lowRate+"%", i, 4));
                            i++;
                        }
                        // Grade rows follow the class rows at the current i. Example: two classes
                        // fill rows 0 and 1 and leave i at 2; one grade entry fills row 2; i then
                        // ends at 3, and cellDatas holds 15 cells.
                        for (ScoreAnalysisInfo info:scoreGradeAnalysisInfos){
                            cellDatas.add(new TableCellData("年级", i, 0));
                            cellDatas.add(new TableCellData(info.averageScore+"", i, 1));
                            cellDatas.add(new TableCellData(info.maxScore+"", i, 2));
                            cellDatas.add(new TableCellData(info.difficulty+"", i, 3));
                            cellDatas.add(new TableCellData(info.standardDeviation+"", i, 4));

                            rateCellDatas.add(new TableCellData("年级", i, 0));
                            rateCellDatas.add(new TableCellData(info.excellentRate+"%", i, 1));
                            rateCellDatas.add(new TableCellData(info.goodRate+"%", i, 2));
                            rateCellDatas.add(new TableCellData(info.passRate+"%", i, 3));
                            rateCellDatas.add(new TableCellData(info.lowRate+"%", i, 4));
                        }
                        i++;
                        // The 5 is the column count. It must equal the number of header entries in
                        // columns and rateColumns.
                        SimpleTableDataAdapter dataAdapter = new SimpleTableDataAdapter(mContext, cellDatas,5);
                        // Wraps the header map built by initData.
                        TableHeaderColumnModel headerModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter headerAdapter = new SimpleTableHeaderAdapter(mContext, headerModel);
                        tableView.setTableAdapter(headerAdapter,dataAdapter);
                        tableView.setHeaderElevation(20);
                        SimpleTableDataAdapter rateDataAdapter = new SimpleTableDataAdapter(mContext, rateCellDatas,5);
                        TableHeaderColumnModel rateHeaderModel = new TableHeaderColumnModel(rateColumns);
                        SimpleTableHeaderAdapter rateHeaderAdapter = new SimpleTableHeaderAdapter(mContext, rateHeaderModel);
                        rateTableView.setTableAdapter(rateHeaderAdapter,rateDataAdapter);
                        rateTableView.setHeaderElevation(20);
                    }


                }catch (Exception e){
                    // Any exception during table building is reported by its message in a toast.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * Row counter shared with mHandler; reset at the start of each build.
     */
    int i=0;

    /**
     * LinkedHashMap keeps insertion order, so headers appear in key order 0 to 4.
     */
    private void initData() {
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<String, Integer>("", 1));
        columns.put(1, new Pair<String, Integer>("平均分" , 1));
        columns.put(2, new Pair<String, Integer>("最高分" , 1));
        columns.put(3, new Pair<String, Integer>("难度" , 1));
        columns.put(4, new Pair<String, Integer>("标准差" , 1));
    }
    /**
     * Headers for the rate table, laid out like columns.
     */
    private void initData1() {
        rateColumns = new LinkedHashMap<>();
        rateColumns.put(0, new Pair<String, Integer>("", 1));
        rateColumns.put(1, new Pair<String, Integer>("优秀率" , 1));
        rateColumns.put(2, new Pair<String, Integer>("良好率" , 1));
        rateColumns.put(3, new Pair<String, Integer>("及格率" , 1));
        rateColumns.put(4, new Pair<String, Integer>("低分率" , 1));
    }

    //饼状图
    private void showPieChart(List<PieEntry> pieEntrylist){
        List<Integer> colours = new ArrayList<>();//存放颜色值
        colours.add(Color.RED);
        colours.add(Color.BLUE);
        colours.add(Color.YELLOW);
        colours.add(Color.BLACK);
    }
}
