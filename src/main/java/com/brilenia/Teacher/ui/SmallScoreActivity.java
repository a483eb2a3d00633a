/*
 * Shows one student's per-question results as a five-column table. The data comes from the
 * SmallQuestionInfo passed in the Intent. findViewById calls initData first, because getSmallScore
 * builds the header model from the columns map. getSmallScore then fills the rows, objective
 * questions first and subjective ones after. The score and answer text come from the first
 * ScoreInfo only, and each value is matched to its question by position.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ScoreInfo;
import com.brilenia.Teacher.bean.SmallQuestionInfo;
import com.welbetor.tableview.TableView;
import com.welbetor.tableview.common.TableCellData;
import com.welbetor.tableview.common.TableHeaderColumnModel;
import com.welbetor.tableview.toolkits.SimpleTableDataAdapter;
import com.welbetor.tableview.toolkits.SimpleTableHeaderAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmallScoreActivity extends BaseActivity implements OnClickListener {
	private String tag = "SmallScoreActivity";
	Context mContext;

	SmallQuestionInfo smallQuestionInfo;
	/**
	 * This list is replaced by a new one on each getSmallScore call, so repeated calls never add
	 * to old rows.
	 */
	List<TableCellData> cellDatas = new ArrayList<TableCellData>();
	private TableView tableView;
	private Map<Integer, Pair<String, Integer>> columns;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_small_score);
		mContext = this;
		smallQuestionInfo = (SmallQuestionInfo) getIntent().getSerializableExtra("smallQuestionInfo");
	}

	@Override
	protected void findViewById() {

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title_text)).setText("学生得分详细");
		tableView = (TableView) findViewById(R.id.smallScoreInfos_TV);

		initData();

		getSmallScore();
	}

	void getSmallScore() {

		cellDatas = new ArrayList<TableCellData>();

		// cell is the table row and keeps counting across both loops; mrow is the position inside
		// the current score string and restarts for each group.
		int cell = 0;

		List<PaperAnalysisInfo> paperAnalysisInfosObjectGrade = smallQuestionInfo.paperAnalysisInfosObjectGrade;
		List<PaperAnalysisInfo> paperAnalysisInfosSubjectGrade = smallQuestionInfo.paperAnalysisInfosSubjectGrade;
		List<ScoreInfo> scoreInfos = smallQuestionInfo.scoreInfos;
		ScoreInfo scoreInfo;
		// Only the first ScoreInfo is used; with an empty list, a blank ScoreInfo is used, so the
		// null checks below turn its strings into "".
		if (scoreInfos.size() > 0) {
			scoreInfo = scoreInfos.get(0);
		} else {
			scoreInfo = new ScoreInfo();
		}

		// per-question scores and answers are joined with "_"; "-1" means no score
		String scoreObects[] = (scoreInfo.smallQuestionObject == null ? "" : scoreInfo.smallQuestionObject)
				.split("_");
		// A null or empty string splits to a one-element array holding "", so row 0 shows blank
		// and later rows fail the length check and also show blank.
		String scoreSubjects[] = (scoreInfo.smallQuestionSubject == null ? "" : scoreInfo.smallQuestionSubject).split("_");
		String anawer = scoreInfo.smallQuestionAnawer == null ? ""
				: scoreInfo.smallQuestionAnawer;
		String anawerGroup[] = anawer.split("_");

		int mrow = 0;

		for (PaperAnalysisInfo paperAnalysisInfo : paperAnalysisInfosObjectGrade) {
			cellDatas.add(new TableCellData(paperAnalysisInfo.questionsNumber, cell, 0));
			cellDatas.add(new TableCellData(paperAnalysisInfo.fullMark + "", cell, 1));
			// Example: for "4_-1_2" the first three objective rows show 4, blank and 2; a fourth
			// row is past the array length and shows blank.
			cellDatas.add(new TableCellData(
					scoreObects.length > mrow
							&& !scoreObects[mrow].equals("-1") ? scoreObects[mrow]
							: "", cell, 2));
			cellDatas.add(new TableCellData(paperAnalysisInfo.rightKey, cell, 3));
			cellDatas.add(new TableCellData(anawerGroup.length > mrow ? anawerGroup[mrow] : "", cell, 4));
			mrow++;
			cell++;
		}

		// Subjective scores are read from their own string starting at index 0, while the rows
		// continue: with 3 objective and 2 subjective questions, table rows 3 and 4 read
		// scoreSubjects[0] and [1].
		mrow = 0;
		for (PaperAnalysisInfo paperAnalysisInfo : paperAnalysisInfosSubjectGrade) {
			cellDatas.add(new TableCellData(paperAnalysisInfo.questionsNumber,
					cell, 0));
			cellDatas.add(new TableCellData(paperAnalysisInfo.fullMark + "", cell, 1));
			cellDatas.add(new TableCellData(
					scoreSubjects.length > mrow
							&& !scoreSubjects[mrow].equals("-1") ? scoreSubjects[mrow]
							: "", cell, 2));
			// Subjective rows have no answer key or chosen option, so columns 3 and 4 are left
			// empty.
			cellDatas.add(new TableCellData("", cell, 3));
			cellDatas.add(new TableCellData("", cell, 4));
			cell++;
			mrow++;
		}

		try {
			// The column count 5 must match the five keys in columns and the column indexes 0 to 4
			// used in the cells above.
			SimpleTableDataAdapter tableDataAdapter = new SimpleTableDataAdapter(
					mContext, cellDatas, 5);

			TableHeaderColumnModel columnModel = new TableHeaderColumnModel(
					columns);
			SimpleTableHeaderAdapter tableHeaderAdapter = new SimpleTableHeaderAdapter(
					mContext, columnModel);

			tableView.setTableAdapter(tableHeaderAdapter, tableDataAdapter);
			tableView.setHeaderElevation(20);
		} catch (Exception e) {
		}
	}

	private void initData() {
		// The LinkedHashMap keeps the keys in the order 0 to 4, and these keys are the column
		// indexes passed as the third TableCellData argument.
		columns = new LinkedHashMap<Integer, Pair<String, Integer>>();
		columns.put(0, new Pair<String, Integer>("题号", 1));
		columns.put(1, new Pair<String, Integer>("满分", 1));
		columns.put(2, new Pair<String, Integer>("得分", 1));
		columns.put(3, new Pair<String, Integer>("答案" , 1));
		columns.put(4, new Pair<String, Integer>("选项" , 1));
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;

		}
	}
}
