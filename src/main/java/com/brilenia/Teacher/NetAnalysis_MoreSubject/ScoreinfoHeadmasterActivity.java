/*
 * Shows one exam project's score table and lets the user drill into a single student. findViewById
 * sets the title, builds the header columns and starts the score request. It reads projectInfo,
 * which loadViewLayout stores, so loadViewLayout must run first. Each request builds a query
 * string, passes it through Aes.aesEncryptKey and posts it with a millisecond timestamp through
 * getDataFromServer, and Gson parses the reply. The reply handler turns each ScoreInfo into one
 * table row, and a tap on a row opens a per-paper dialog or ScoreinfoDetailActivity for that
 * student, depending on the login's subjectid.
 */
package com.brilenia.Teacher.NetAnalysis_MoreSubject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.Score.ScoreinfoDetailActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Score;
import com.brilenia.Teacher.bean.ScoreInfo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.ui.SmallScoreActivity;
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

public class ScoreinfoHeadmasterActivity extends BaseActivity {
    Context mContext;
    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;
    private TableView tableView;
    /**
     * Header titles keyed by column position, with the second value set to 1 for every column.
     * LinkedHashMap keeps insertion order, so the titles appear left to right in the order they
     * are put.
     */
    private Map<Integer, Pair<String, Integer>> columns;
    /**
     * Flat, row-major cell list with five cells per student. It is rebuilt on each successful
     * score reply.
     */
    List<TableCellData> cellDatas = new ArrayList<>();
    /**
     * Rows from the last successful reply, in table order. The click listener indexes into this
     * list, so it must stay in step with cellDatas.
     */
    List<ScoreInfo> scoreInfos = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_scoreinfotable);
        // Every request and the title text read this extra's name or id directly, so the starting
        // intent must supply it.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        // Shared login data that supplies the school database name, class id and subject id for
        // every request.
        loginInfo= MyApplication.getInstance().info;
        mContext=this;
    }

    @Override
    protected void findViewById() {
        TextView tv = (TextView)findViewById(R.id.ProjectName_TV);
        tv.setText("当前项目：" + projectInfo.name);
        tableView = (TableView) findViewById(R.id.tableview_scoreinfotable);
        // initData must run before any reply arrives, because the reply handler builds the header
        // model from columns.
        initData();
        getScoreInfoTable();
    }

    private void initData() {
        columns = new LinkedHashMap<Integer, Pair<String, Integer>>();
        columns.put(0, new Pair<>("姓名", 1));
        columns.put(1, new Pair<>("班级", 1));
        columns.put(2, new Pair<>("分数", 1));
        columns.put(3, new Pair<>("班次/校次", 1));
        columns.put(4, new Pair<>("操作", 1));
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 获取分数表
     */
    private void getScoreInfoTable(){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryScoreInfoTeacherAbove.html";

        // Carries the login's subjectId along with the class and exam, so the server's list
        // depends on the current subject.
        String params = "DBName="+loginInfo.schoolDBname+"&classId="+loginInfo.classesid+"&examID="+projectInfo.id+"&subjectId="+loginInfo.subjectid+"&limitNum =0&orderBy =1";
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }
        // The timestamp is sent as a separate plain field next to the encrypted params.
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("params",params);
        map.put("timestamp",timestamp);

        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                // err 0 marks success and fills the table. Any other value only shows errmsg, and
                // the previous table stays as it was.
                Score s = new Gson().fromJson(response,Score.class);
                if(s.err==0){
                    scoreInfos=s.data;
                    cellDatas = new ArrayList<TableCellData>();
                    // i is the row number. For example, the second student (i=1) fills cells (1,0)
                    // through (1,4), and column 3 joins classRank and gradeRank as "3/45".
                    int i=0;
                    for(ScoreInfo scoreInfo :scoreInfos){
                        cellDatas.add(new TableCellData(scoreInfo.studentName,i,0));
                        cellDatas.add(new TableCellData(scoreInfo.className,i,1));
                        cellDatas.add(new TableCellData(scoreInfo.score+"",i,2));
                        cellDatas.add(new TableCellData(scoreInfo.classRank+"/"+scoreInfo.gradeRank,i,3));
                        cellDatas.add(new TableCellData("分数详情>",i,4));
                        i++;
                    }
                    try {
                        // The column count of 5 must match both the cells added per row and the
                        // five header entries.
                        SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, 5);
                        simpleTableDataAdapter.setOnItemSelectListener(new SimpleTableDataAdapter.OnItemSelectListener() {
                            public void onItemSelect(int index, int type) {
                                // index is the flat cell position, so dividing by 5 gives the row.
                                // For example, index 12 gives 12/5 = 2, the third student. type is
                                // not checked, so a tap on any cell of the row ends up here.
                                int studentIndex= index/5;
                                String studentID= scoreInfos.get(studentIndex).studentId;

                                // With subjectid 0 the breakdown comes from getScoreInfoTableMore
                                // as a dialog. Any other value opens the detail screen with the
                                // student's name, id and the project.
                                if(loginInfo.subjectid ==0){
                                    getScoreInfoTableMore(studentID);
                                }else {
                                    startActivity(new Intent(getApplicationContext(), ScoreinfoDetailActivity.class).putExtra("studentName", scoreInfos.get(studentIndex).studentName).putExtra("studentId", studentID).putExtra("projectInfo", projectInfo));
                                }

                            }
                        });

                        // The header model is built from columns only after the rows exist, and
                        // both adapters are then set on the table together.
                        TableHeaderColumnModel tableHeaderColumnModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, tableHeaderColumnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);
                        tableView.setHeaderElevation(20);
                    }catch (Exception e){

                    }
                }else {
                    showShortToast(s.errmsg);
                }
            }
        });
    }

    /**
     * 获取分数列表细节
     * @param studentID 学生ID
     */
    private void getScoreInfoTableMore(String studentID){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryScoreInfoTeacherAboveDetailed.html";

        // Leaves out subjectId and adds studentId, so the server returns one entry per paper for
        // this student.
        String params = "DBName="+loginInfo.schoolDBname+"&classId="+loginInfo.classesid+"&examID="+projectInfo.id+"&limitNum =0&orderBy =1&studentId="+studentID;
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("params",params);
        map.put("timestamp",timestamp);

        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Score s = new Gson().fromJson(response,Score.class);
                if(s.err==0){
                    // Each entry adds a line of the form paperName:score, so two papers give two
                    // newline-ended lines. An empty list gives an empty message.
                    String scoreInfosDetail="";
                    for(ScoreInfo scoreInfo :s.data)
                        scoreInfosDetail+=scoreInfo.paperName+":"+scoreInfo.score+"\n";
                    // The positive button has no listener, so pressing it only dismisses the
                    // dialog.
                    new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT).setTitle("分数详情").setMessage(scoreInfosDetail).setPositiveButton("确定", null).show();
                }else {
                    showShortToast(s.errmsg);
                }
            }
        });
    }

    /**
     * 获取成绩单详情/单科成绩分析
     * @param studentID 学生考号
     */
    private void getScoreInfosDetail(String studentID){
        // Requests per-question results for one student in the login subject. On success, the
        // parsed SmallQuestionInfo is passed whole to SmallScoreActivity.
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryQuestionInfoByexamIDAndclassIDAndsubjectIDEncrypt.html";

        // Same class, exam and subject fields as the table request, plus the studentId.
        String params = "DBName="+loginInfo.schoolDBname+"&classId="+loginInfo.classesid+"&examID="+projectInfo.id+"&subjectID="+loginInfo.subjectid+"&limitNum =0&orderBy =1&studentId="+studentID;
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("params",params);
        map.put("timestamp",timestamp);

        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                SmallQuestion s = new Gson().fromJson(response,SmallQuestion.class);
                if(s.err==0){
                    SmallQuestionInfo smallQuestionInfoS = s.data;
                    startActivity(new Intent(getApplicationContext(), SmallScoreActivity.class).putExtra("smallQuestionInfo",smallQuestionInfoS));
                }else {
                    showShortToast(s.errmsg);
                }
            }
        });
    }
}
