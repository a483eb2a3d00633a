/*
 * Shows the score table for one exam project, with columns that depend on the login subject. When
 * subjectid is above 0, initData, the row builder, the adapter column count and the click
 * arithmetic all add a fifth image column, so these four places must agree. A tap of type 1 opens
 * a score breakdown, either as a per-paper dialog or as ScoreinfoDetailActivity. A tap of type 2
 * calls queryStudentImage, which stores the returned links in imageList and then posts message 1
 * to mHandler. The handler then opens NoThumActivity with the links, or shows a dialog when the
 * list is empty.
 */
package com.brilenia.Teacher.NetAnalysis_MoreSubject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.Score.ScoreinfoDetailActivity;
import com.brilenia.Teacher.Transferee.NoThumActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Images;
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

public class ScoreinfotableActivity extends BaseActivity {
    Context mContext;
    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;
    private TableView tableView;
    /**
     * Header titles in insertion order, with 4 or 5 entries. The second value of each pair is 1.
     */
    private Map<Integer, Pair<String, Integer>> columns;
    List<TableCellData> cellDatas = new ArrayList<>();//TableCellData是需要填入到表格的数据
    /**
     * Rows from the last successful reply, in table order. The click listener looks students up
     * here by row.
     */
    List<ScoreInfo> scoreInfos = new ArrayList<>();
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_scoreinfotable);

        // The title and every request read this extra's fields directly, so the starting intent
        // must supply it.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        loginInfo=MyApplication.getInstance().info;
        mContext=this;
    }

    @Override
    protected void findViewById() {
        TextView tv = (TextView)findViewById(R.id.ProjectName_TV);
        // The project name is shown without a prefix.
        tv.setText(projectInfo.name);
        tableView = (TableView) findViewById(R.id.tableview_scoreinfotable);
        // columns must be filled before the score reply arrives, because the reply handler builds
        // the header from it.
        initData();
        getScoreInfoTable();
    }

    private void initData() {//初始化标题
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>("姓名", 1));
        columns.put(1, new Pair<>("分数", 1));
        columns.put(2, new Pair<>("班次/校次", 1));
        columns.put(3, new Pair<>("操作", 1));
        // The image column exists only when subjectid is above 0. This matches the extra cell
        // added per row and the column count given to the adapter.
        if(loginInfo.subjectid>0)
            columns.put(4, new Pair<>("图片", 1));
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Created on the main thread, so the viewer or dialog opens there. queryStudentImage sends
     * what 1 after every successful reply.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {//消息处理
            if(msg.what ==1){
                // Reads imageList as last replaced by queryStudentImage. An empty list shows the
                // no-upload dialog instead of the viewer.
                if(imageList.size()>0){
                    startActivity(new Intent(getApplicationContext(),NoThumActivity.class).putStringArrayListExtra("imageList",imageList));
                }else {
                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle("查看图片").setMessage("还没有上传图片").setPositiveButton("确定", null).show();
                }
            }
        }
    };

    /**
     * 获取分数表
     */
    private void getScoreInfoTable(){
        //获取数据->传数据到表格
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryScoreInfoTeacherAbove.html";

        // The request includes the login's subjectId, so the rows returned depend on the current
        // subject.
        String params = "DBName="+loginInfo.schoolDBname+"&classId="+loginInfo.classesid+"&examID="+projectInfo.id+"&subjectId="+loginInfo.subjectid+"&limitNum =0&orderBy =1";
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("params",params);
        map.put("timestamp",timestamp);

        requestVo.requestDataMap = map;//设置访问服务器数据
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {//回调函数
            @Override
            public void processData(String response, boolean isSucceed) {//数据返回处理函数
                Score s = new Gson().fromJson(response,Score.class);
                // err 0 fills the table. Any other value only shows errmsg and leaves the previous
                // table in place.
                if(s.err==0){
                    scoreInfos=s.data;
                    cellDatas = new ArrayList<>();//TableCellData是需要填入到表格的数据
                    // i is the row number. With subjectid above 0, each student adds five cells,
                    // for example row 1 gets columns 0 to 4. Otherwise each student adds four
                    // cells.
                    int i=0;
                    for(ScoreInfo scoreInfo :scoreInfos){//把scoreInfos数据装入到cellDatas
                        cellDatas.add(new TableCellData(scoreInfo.studentName,i,0));
                        cellDatas.add(new TableCellData(scoreInfo.score+"",i,1));
                        cellDatas.add(new TableCellData(scoreInfo.classRank+"/"+scoreInfo.gradeRank,i,2));
                        cellDatas.add(new TableCellData("分数详情>",i,3));
                        if(loginInfo.subjectid>0){
                            cellDatas.add(new TableCellData("图片",i,4));
                        }
                        i++;
                    }
                    try {
                        // The column count must use the same subjectid test as initData and the
                        // listener. Otherwise the rows would not line up with the header.
                        SimpleTableDataAdapter simpleTableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, loginInfo.subjectid>0?5:4);//表格数据===后面是需要填入的列数
                        /**数据已经加载到了simpleTableDataAdapter里面，要对数据进行点击处理，要加下面这个方法就可以了**/
                        simpleTableDataAdapter.setOnItemSelectListener(new SimpleTableDataAdapter.OnItemSelectListener() {
                            public void onItemSelect(int index, int type) {//数据点击函数
                                // Converts the flat cell index to a row. For example, index 9
                                // gives 9/4 = 2 with four columns, but 9/5 = 1 with five columns.
                                int studentIndex = index/(loginInfo.subjectid>0?5:4);
                                String studentID= scoreInfos.get(studentIndex).studentId;
                                // Only type values 1 and 2 lead anywhere. Any other value does
                                // nothing.
                                if(type==1){//分数详情监听
                                    // With subjectid 0, the per-paper dialog comes from
                                    // getScoreInfoTableMore. Otherwise the detail screen gets the
                                    // student's name, id and the project.
                                    if (loginInfo.subjectid ==0) {
                                        getScoreInfoTableMore(studentID);
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), ScoreinfoDetailActivity.class).putExtra("studentName", scoreInfos.get(studentIndex).studentName).putExtra("studentId", studentID).putExtra("projectInfo", projectInfo));
                                    }
                                }
                                if(type==2) {//图片监听
                                    // The image links are fetched for this student before anything
                                    // is shown.
                                    queryStudentImage(studentID);
                                }
                            }
                        });


                        TableHeaderColumnModel tableHeaderColumnModel = new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, tableHeaderColumnModel);//表格标题
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);//数据加载到表格中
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
    private void getScoreInfoTableMore(String studentID) {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryScoreInfoTeacherAboveDetailed.html";

        // Has no subjectId but adds studentId, so the reply lists each paper this student sat.
        String params = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid + "&examID=" + projectInfo.id + "&limitNum =0&orderBy =1&studentId=" + studentID;
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        String timestamp = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<>();
        map.put("params", params);
        map.put("timestamp", timestamp);

        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Score s = new Gson().fromJson(response, Score.class);
                if (s.err == 0) {
                    // Builds one paperName:score line per entry. For example, two entries give two
                    // lines, and an empty list gives an empty message.
                    String scoreInfosDetail = "";
                    for (ScoreInfo scoreInfo : s.data)
                        scoreInfosDetail += scoreInfo.paperName + ":" + scoreInfo.score + "\n";
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setTitle("分数详情");
                    dialog.setMessage(scoreInfosDetail);//单科分数

                    dialog.setPositiveButton("确定", null);
                    // The positive button has no listener, so pressing it only dismisses the
                    // dialog.
                    dialog.create().show();
                } else {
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
        // Requests per-question results for one student in the login subject. On success, it hands
        // the parsed SmallQuestionInfo to SmallScoreActivity as an extra.
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryQuestionInfoByexamIDAndclassIDAndsubjectIDEncrypt.html";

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

    /**
     * Holds the links from the last successful image reply. Each success replaces the whole list
     * rather than adding to it, and mHandler reads this field when it receives message 1.
     */
    ArrayList<String> imageList = new ArrayList<>();
    /**
     * 根据考号、考试ID获取图片链接
     * @param studentID 学生考号
     */
    private void queryStudentImage(String studentID){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName + "/teacherAnalysisInterface/queryStudentImage.html";

        // The image query uses only the exam, student and subject, with no class id.
        String params = "DBName="+loginInfo.schoolDBname+"&examID="+projectInfo.id+"&studentId="+studentID+"&subjectId="+loginInfo.subjectid;
        try {
            params= Aes.aesEncryptKey(params);
        }catch (Exception e){
        }
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> map=new HashMap<>();
        map.put("params",params);
        map.put("timestamp",timestamp);

        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                // Gson parses the reply into Images, and err 0 marks success.
                Images s = new Gson().fromJson(response,Images.class);
                if(s.err==0){
                    // The new list replaces the old one before the message is posted, so the
                    // handler sees this student's links.
                    imageList=s.data;
                }else {
                    showShortToast(s.errmsg);
                    // The early return skips the handler message, so a failed query opens neither
                    // the viewer nor the dialog.
                    return;
                }
                // Sent only after a successful query, so the viewer never opens another
                // student's images.
                mHandler.sendEmptyMessage(1);//消息处理handler
            }
        });
    }
}
