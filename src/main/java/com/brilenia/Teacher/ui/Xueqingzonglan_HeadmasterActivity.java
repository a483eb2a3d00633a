/*
 * Shows per-subject score statistics for one exam in a table and opens a detail screen for the row
 * tapped. findViewById builds the header columns and starts a chain of two encrypted requests. The
 * subject request's callback stores its list and only then fires the total-score request, whose
 * callback posts message 1 to mHandler. The handler builds six cells per row from both lists and
 * installs the adapters, so the table appears only after both responses. The exam comes from the
 * "projectInfo" extra, and the school and subject come from the shared LoginInfo, which a row tap
 * updates.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.brilenia.Teacher.NetAnalysis_Subject.XueqinggailanDankeHActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreAnalysis;
import com.brilenia.Teacher.bean.ScoreAnalysisInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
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

public class Xueqingzonglan_HeadmasterActivity extends BaseActivity {

	private TableView tableView;
	private Context mContext;
	private Map<Integer, Pair<String, Integer>> columns;
	BarChart chart;
	List<TableCellData> cellDatas = new ArrayList<>();
	int row = 0;
	/**
	 * Created with the activity's thread looper, so the table is built on the main thread whatever
	 * thread posts message 1.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (1 == msg.what) {

				chart.setVisibility(View.GONE);
				if (scoreGradeAnalysisInfos.size() > 0) {
					// Subject rows start at 0, and each fills columns 0 to 5 in header order:
					// name, maximum, average, difficulty, standard deviation and a detail link.
					row=0;
					for (ScoreAnalysisInfo info : scoreGradeAnalysisInfos) {
						cellDatas.add(new TableCellData(info.subjectInfo.name, row, 0));
						cellDatas.add(new TableCellData(info.maxScore + "", row, 1));
						cellDatas.add(new TableCellData(info.averageScore + "", row, 2));
						cellDatas.add(new TableCellData(info.difficulty + "", row, 3));
						cellDatas.add(new TableCellData(info.standardDeviation + "", row, 4));
						cellDatas.add(new TableCellData("详情>", row, 5));
						row++;
					}
				}
				
				// Total-score entries are added after the subject entries, with the same six cells
				// each.
				if (scoreTotleAnalysisInfos.size() > 0) {
					
					for (ScoreAnalysisInfo info : scoreTotleAnalysisInfos) {
						cellDatas.add(new TableCellData(info.subjectInfo.name, row, 0));
						cellDatas.add(new TableCellData(info.maxScore + "", row, 1));
						cellDatas.add(new TableCellData(info.averageScore + "", row, 2));
						cellDatas.add(new TableCellData(info.difficulty + "", row, 3));
						cellDatas.add(new TableCellData(info.standardDeviation + "", row, 4));
						cellDatas.add(new TableCellData("详情>", row, 5));
						
					}
					
				}
				try {
					// The 6 is the number of cells per row, matching the six header columns and
					// the six cells added per entry.
					SimpleTableDataAdapter tableDataAdapter = new SimpleTableDataAdapter(mContext, cellDatas, 6);
					tableDataAdapter.setOnItemSelectListener(new SimpleTableDataAdapter.OnItemSelectListener() {
						@Override
						public void onItemSelect(int row, int column) {
							int id=0;
							// 每行 6 个单元格，换算为行号
							row = row/6;
							// The incoming value is treated as a flat cell index, e.g. 14 / 6 = 2,
							// the third subject row; any row at or past the subject list size
							// becomes 总分 with subject id 0.
							if (row < scoreGradeAnalysisInfos.size()) {
								id=scoreGradeAnalysisInfos.get(row).subjectInfo.id;
								loginInfo.subjectName=scoreGradeAnalysisInfos.get(row).subjectInfo.name;
							}else {
								loginInfo.subjectName="总分";
							}
							loginInfo.subjectid=id;
							// The new subject id and name reach the detail screen through the
							// shared application LoginInfo, while the exam goes along as the
							// "projectInfo" extra.
							MyApplication.getInstance().info=loginInfo;
							Intent intent=new Intent(getApplicationContext(),XueqinggailanDankeHActivity.class);
							intent.putExtra("projectInfo", projectInfo);
							startActivity(intent);
						}
					});
	
					TableHeaderColumnModel tableHeaderColumnModel = new TableHeaderColumnModel(columns);
					SimpleTableHeaderAdapter tableHeaderAdapter = new SimpleTableHeaderAdapter(mContext, tableHeaderColumnModel);

					tableView.setTableAdapter(tableHeaderAdapter, tableDataAdapter);
					tableView.setHeaderElevation(20);
				} catch (Exception e) {
				}
			}
		}
	};
	List<ScoreAnalysisInfo> scoreGradeAnalysisInfos = new ArrayList<>();
	List<ScoreAnalysisInfo> scoreTotleAnalysisInfos = new ArrayList<>();
	private ProjectInfo projectInfo;
	private LoginInfo loginInfo;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_xueqingzonglan_duoke);
		// projectInfo must be present, since findViewById reads its name and both requests read
		// its id.
		projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		loginInfo = MyApplication.getInstance().info;
		mContext = Xueqingzonglan_HeadmasterActivity.this;
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.ProjectName_TV)).setText("当前项目：" + projectInfo.name);
		tableView = (TableView) findViewById(R.id.tableview);
		chart = (BarChart) findViewById(R.id.chart_NAM);

		// Columns are defined before the requests start, because the handler reads them when it
		// builds the header adapter.
		initData();
		getSubjectGradeAnalysis();

	}

	/**
	 * 查询各科数据
	 */
	private void getSubjectGradeAnalysis() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo
		.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html");
		// The query names the school database, the exam and the current subject. Aes.aesEncryptKey
		// encrypts it, and it is sent as "params" beside a millisecond timestamp.
		String jsonStr = "DBName=" + loginInfo.schoolDBname 
		+ "&examID=" + projectInfo.id
		+"&subjectId="+loginInfo.subjectid;
		try {
			jsonStr = Aes.aesEncryptKey(jsonStr);
		} catch (Exception e) {

		}
		String timestamp = System.currentTimeMillis() + "";
		HashMap<String, String> requestDataMap = new HashMap<>();
		 requestDataMap.put("params", jsonStr);
		 requestDataMap.put("timestamp", timestamp);
		requestVo.requestDataMap = requestDataMap;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String response, boolean isSucceed) {
				Gson gson = new Gson();
				ScoreAnalysis scoreGradeAnalysis = gson.fromJson(response, ScoreAnalysis.class);
				// The list is reset first, so a non-zero err leaves it empty after errmsg is
				// shown.
				scoreGradeAnalysisInfos = new ArrayList<>();
				if (scoreGradeAnalysis.err == 0) {
					scoreGradeAnalysisInfos = scoreGradeAnalysis.data;

				} else {
					showShortToast(scoreGradeAnalysis.errmsg);
				}
				// The total request starts only after this response is handled, whatever err was,
				// so the two requests never run at the same time.
				getTotalGradeAnalysis();

			}
		});
	}

	/**
	 * 查询总分数据
	 */
	private void getTotalGradeAnalysis() {
			RequestVo requestVo = new RequestVo();
			requestVo.context = this;
			requestVo.requestUrl = MyApplication.getInstance().domainName
					.concat("/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDEncrypt.html");
			// Same scheme as the subject request, but without the subject id.
			String jsonStr = "DBName=" + loginInfo.schoolDBname + "&examID=" + projectInfo.id;
			try {
				jsonStr = Aes.aesEncryptKey(jsonStr);
			} catch (Exception e) {

			}

			String timestamp = System.currentTimeMillis() + "";
			HashMap<String, String> requestDataMap = new HashMap<>();
			requestDataMap.put("params", jsonStr);
			requestDataMap.put("timestamp", timestamp);
			
			requestVo.requestDataMap = requestDataMap;
			getDataFromServer(requestVo, new DataCallback<String>() {
				@Override
				public void processData(String response, boolean isSucceed) {
					Gson gson = new Gson();
					ScoreAnalysis scoreGradeAnalysis = gson.fromJson(response, ScoreAnalysis.class);
					scoreTotleAnalysisInfos = new ArrayList<>();

					if (scoreGradeAnalysis.err == 0) {
						scoreTotleAnalysisInfos = scoreGradeAnalysis.data;

					} else {
						showShortToast(scoreGradeAnalysis.errmsg);
					}

					// Message 1 is sent even when err is non-zero; the handler then builds the
					// table from whatever the lists hold.
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);

				}
			});

	}

	private void initData() {
		columns = new LinkedHashMap<>();

		// The LinkedHashMap keeps keys 0 to 5 in insertion order, so the header order matches the
		// cell columns; each title is paired with 1.
		columns.put(0, new Pair<>("科目", 1));
		columns.put(1, new Pair<>("最高分", 1));
		columns.put(2, new Pair<>("平均分", 1));
		columns.put(3, new Pair<>("难度", 1));
		columns.put(4, new Pair<>("标准差", 1));
		columns.put(5, new Pair<>("查看", 1));

	}

	@Override
	protected void processLogic() {

	}
}
