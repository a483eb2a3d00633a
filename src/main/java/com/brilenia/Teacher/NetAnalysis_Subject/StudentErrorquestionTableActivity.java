/*
 * Lists each student's result for one exam in a four-column table and opens a student's
 * wrong-answer detail when a row is tapped. The exam comes from the launching intent and the
 * school, class and subject from the shared login info; the encrypted query's JSON reply becomes
 * name, score, class/grade rank and a link cell per student. Selecting a row writes that student's
 * id into the application-wide LoginInfo and then starts ErrorquestionDetailedActivity with the
 * same exam as an extra. The score list is kept in a field so that the selection listener can map
 * a tapped position back to its student.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Score;
import com.brilenia.Teacher.bean.ScoreInfo;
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

public class StudentErrorquestionTableActivity extends BaseActivity {

    private TableView tableView;
    private Map<Integer, Pair<String, Integer>> columns;
    Context mContext;
    List<TableCellData> cellDatas = new ArrayList<>();
    /**
     * Holds the students in table row order; the selection listener indexes into it, so it must
     * stay in step with the rows built into cellDatas.
     */
    List<ScoreInfo> scoreInfos=new ArrayList<>();

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_scoreinfotable);
        // Needed by findViewById for the title, by the query for its id, and passed on to the
        // detail screen.
        projectInfo=(ProjectInfo)getIntent().getSerializableExtra("projectInfo");

        loginInfo= MyApplication.getInstance().info;
        mContext=this;
    }

    @Override
    protected void findViewById() {


        ((TextView)findViewById(R.id.ProjectName_TV)).setText(projectInfo.name);

        tableView=(TableView)findViewById(R.id.tableview_scoreinfotable);

        initData();

        // initData runs first so that columns is set before the callback creates the header
        // adapter.
        getScoreInfoTable();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Four header entries in display order; keys 0 to 3 match the column indexes used for each
     * cell.
     */
    private void initData(){


        /**
         * Set the information of table header.
         *
         */
        columns = new LinkedHashMap<>();

        columns.put(0, new Pair<>("姓名",1 ));
        columns.put(1, new Pair<>("分数",1 ));
        columns.put(2, new Pair<>("班次/校次",1 ));
        columns.put(3, new Pair<>("操作",1 ));



    }

    private void getScoreInfoTable(){

        RequestVo requestVo=new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl= MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryScoreInfoTeacherAbove.html");

        // Along with the ids, the query carries limitNum 0 and orderBy 1; the whole string is
        // encrypted and sent as 'params' with a millisecond timestamp.
        String params="DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid +"&examID="+projectInfo.id+"&subjectId="+loginInfo.subjectid+"&limitNum =0&orderBy =1";
        try {
            params= Aes.aesEncryptKey(params);
        } catch (Exception e) {

        }
        String timestamp=""+System.currentTimeMillis();

        HashMap<String,String> paraMap=new HashMap<>();

        paraMap.put("params",params);
        paraMap.put("timestamp",timestamp);

        requestVo.requestDataMap=paraMap;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(final String response, boolean flag) {
                Gson gson=new Gson();
                Score score=gson.fromJson(response, Score.class);
                // err 0 means success; any other value shows errmsg as a toast and builds no
                // table.
                if (score.err==0){


                    // Kept in the field so the click listener can map a row back to its student.
                    scoreInfos =score.data;
                    cellDatas=new ArrayList<>();
                    // Row counter; each student adds exactly four cells, which the listener's
                    // division by 4 relies on.
                    int hang=0;
                    for(ScoreInfo scoreInfo:scoreInfos){

                        cellDatas.add(new TableCellData(scoreInfo.studentName,hang,0));
                        cellDatas.add(new TableCellData(scoreInfo.score+"",hang,1));
                        // Class and grade rank share one cell; e.g. ranks 3 and 27 render as
                        // "3/27".
                        cellDatas.add(new TableCellData(scoreInfo.classRank+"/"+scoreInfo.gradeRank,hang,2));
                        cellDatas.add(new TableCellData("错题详情>",hang,3));


                        hang++;
                    }

                    try{
                        // 4 is the column count and must match both the header entries and the
                        // position/4 division in the listener.
                        SimpleTableDataAdapter simpleTableDataAdapter=new SimpleTableDataAdapter(mContext, cellDatas, 4);
                        simpleTableDataAdapter.setOnItemSelectListener(new SimpleTableDataAdapter.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int position, int type) {
                                 // Treats position as a flat cell index over 4 columns per row,
                                 // e.g. 9 gives row 2. type is not checked, so any cell of the row
                                 // opens the detail.
                                 int xuhao=position/4;
                                 String studentId=scoreInfos.get(xuhao).studentId;
                                 // The selected student goes through the shared LoginInfo rather
                                 // than the intent; only projectInfo is passed as an extra.
                                 loginInfo.studentId=studentId;
                                 MyApplication.getInstance().info=loginInfo;
                                 startActivity(new Intent(mContext,ErrorquestionDetailedActivity.class).putExtra("projectInfo",projectInfo));
                                 // Slide animation for the transition, applied right after
                                 // startActivity.
                                 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                            }
                        });
                        TableHeaderColumnModel tableHeaderColumnModel=new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter=new SimpleTableHeaderAdapter(mContext, tableHeaderColumnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);
                        tableView.setHeaderElevation(20);
                    }catch(Exception ex){

                    }

                }else{
                    showShortToast(score.errmsg);
                }

            }
        });

    }

}
