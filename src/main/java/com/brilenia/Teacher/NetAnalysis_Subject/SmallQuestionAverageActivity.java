/*
 * Shows a per-question analysis table for one exam. The exam comes from the launching intent and
 * the school, class and subject come from the application-wide login info; these are sent as an
 * encrypted query, and the JSON reply becomes six-column rows. Objective questions are listed
 * first, then subjective ones. Each row combines the class's own entry with the grade-wide entry
 * that has the same question number. initData builds the header columns before the request is
 * sent, so the response callback can hand them to the table together with the cell list.
 */
package com.brilenia.Teacher.NetAnalysis_Subject;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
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

public class SmallQuestionAverageActivity extends BaseActivity {

    private TableView tableView;
    /**
     * Header model keyed by column index 0 to 5; the LinkedHashMap keeps insertion order, and each
     * Pair holds the header text and an integer that is 1 for every column.
     */
    private Map<Integer, Pair<String, Integer>> columns;
    Context mContext;
    /**
     * Flat list of cells, each tagged with its row and column; it is replaced by a new list on
     * every successful response.
     */
    List<TableCellData> cellDatas = new ArrayList<>();

    private LoginInfo loginInfo;
    private ProjectInfo projectInfo;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_smallquestion_average);
        // Read here because findViewById shows projectInfo.name and the request sends
        // projectInfo.id.
        projectInfo=(ProjectInfo)getIntent().getSerializableExtra("projectInfo");

        // Supplies the school DB name, class id and subject id used in the query.
        loginInfo= MyApplication.getInstance().info;
        mContext=this;
    }

    @Override
    protected void findViewById() {

        ((TextView)findViewById(R.id.ProjectName_TV)).setText(projectInfo.name);

        tableView=(TableView)findViewById(R.id.smallQuestionAverage_TV);

        // Must run before the request so that columns is filled when the callback builds the
        // header adapter.
        initData();

        getSmallQuestionAnalysisInfos();
    }

    @Override
    protected void processLogic() {

    }

    private void getSmallQuestionAnalysisInfos(){
        RequestVo requestVo=new RequestVo();
        requestVo.context=this;
        requestVo.requestUrl= MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/queryQuestionInfoAnalysis.html");

        // Plain key=value pairs joined with '&', encrypted as a whole and sent as the single
        // 'params' field next to a millisecond timestamp.
        String params="DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid +"&examID="+projectInfo.id+"&subjectId="+loginInfo.subjectid;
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
                SmallQuestion smallQuestion=gson.fromJson(response, SmallQuestion.class);
                // err 0 means success; any other value shows errmsg as a short toast and leaves
                // the table as it was.
                if (smallQuestion.err==0){

                    SmallQuestionInfo smallQuestionInfo=smallQuestion.data;

                    List<PaperAnalysisInfo> paperAnalysisInfosObject= smallQuestionInfo.paperAnalysisInfosObject; //本班客观题
                    List<PaperAnalysisInfo> paperAnalysisInfosObjectGrade= smallQuestionInfo.paperAnalysisInfosObjectGrade;
                    cellDatas=new ArrayList<>();
                    // Row counter, not reset between the two loops, so subjective rows continue
                    // after the objective ones; e.g. 3 objective questions put the first
                    // subjective question on row 3.
                    int hang=0;
                    // Column 1 holds the class entry's discriminative power; columns 2 and 3 hold
                    // grade figures; columns 4 and 5 hold class figures.
                    for(PaperAnalysisInfo paperAnalysisInfo:paperAnalysisInfosObject){
                        cellDatas.add(new TableCellData(paperAnalysisInfo.questionsNumber,hang,0));
                        cellDatas.add(new TableCellData(paperAnalysisInfo.discriminativePower+"",hang,1));


                        // Linear search for the grade entry with the same question number; only
                        // the first match is used, and if none matches, no cells are added for
                        // columns 2 and 3 of that row.
                        for(PaperAnalysisInfo paperAnalysisInfo1:paperAnalysisInfosObjectGrade){
                            if (paperAnalysisInfo1.questionsNumber.equals(paperAnalysisInfo.questionsNumber)){
                                cellDatas.add(new TableCellData(paperAnalysisInfo1.averageMark+"",hang,2));
                                cellDatas.add(new TableCellData(paperAnalysisInfo1.rightKeyRate+"%",hang,3));
                                break;
                            }
                        }


                        cellDatas.add(new TableCellData(paperAnalysisInfo.averageMark+"",hang,4));
                        cellDatas.add(new TableCellData(paperAnalysisInfo.rightKeyRate+"%",hang,5));

                        hang++;
                    }

                    List<PaperAnalysisInfo> paperAnalysisInfosSubject= smallQuestionInfo.paperAnalysisInfosSubject; //本班主观题
                    List<PaperAnalysisInfo> paperAnalysisInfosSubjectGrade= smallQuestionInfo.paperAnalysisInfosSubjectGrade;
                    for(PaperAnalysisInfo paperAnalysisInfo:paperAnalysisInfosSubject){
                        cellDatas.add(new TableCellData(paperAnalysisInfo.questionsNumber,hang,0));
                        cellDatas.add(new TableCellData(paperAnalysisInfo.discriminativePower+"",hang,1));


                        for(PaperAnalysisInfo paperAnalysisInfo1:paperAnalysisInfosSubjectGrade){
                            if (paperAnalysisInfo1.questionsNumber.equals(paperAnalysisInfo.questionsNumber)){
                                cellDatas.add(new TableCellData(paperAnalysisInfo1.averageMark+"",hang,2));
                                // For subjective questions, columns 3 and 5 show
                                // degreeOfDifficulty with a '%' suffix in place of rightKeyRate,
                                // under the same headers.
                                cellDatas.add(new TableCellData(paperAnalysisInfo1.degreeOfDifficulty+"%",hang,3));
                                break;
                            }
                        }


                        cellDatas.add(new TableCellData(paperAnalysisInfo.averageMark+"",hang,4));
                        cellDatas.add(new TableCellData(paperAnalysisInfo.degreeOfDifficulty+"%",hang,5));

                        hang++;
                    }

                    try{
                        // 6 is the column count and matches the six entries put into columns by
                        // initData.
                        SimpleTableDataAdapter simpleTableDataAdapter=new SimpleTableDataAdapter(mContext, cellDatas, 6);

                        TableHeaderColumnModel tableHeaderColumnModel=new TableHeaderColumnModel(columns);
                        SimpleTableHeaderAdapter simpleTableHeaderAdapter=new SimpleTableHeaderAdapter(mContext, tableHeaderColumnModel);
                        tableView.setTableAdapter(simpleTableHeaderAdapter, simpleTableDataAdapter);
                        tableView.setHeaderElevation(20);
                    }catch(Exception ex){

                    }

                }else{
                    showShortToast(smallQuestion.errmsg);
                }

            }
        });

    }

    /**
     * Keys 0 to 5 must match the column indexes given to each TableCellData in the response
     * callback.
     */
    private void initData(){


        /**
         * Set the information of table header.
         *
         */
        columns = new LinkedHashMap<>();

        columns.put(0, new Pair<>("题号",1 ));
        columns.put(1, new Pair<>("区分度",1 ));
        columns.put(2, new Pair<>("年级均分",1 ));
        columns.put(3, new Pair<>("年级得分率",1 ));
        columns.put(4, new Pair<>("班级均分",1 ));
        columns.put(5, new Pair<>("班级得分率",1 ));

    }
}
