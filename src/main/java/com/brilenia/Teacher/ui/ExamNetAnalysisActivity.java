/*
 * Lists exam projects for the teacher's currently chosen grade, class and subject, and opens
 * analysis screens for them. findViewById calls getCondition, which loads the grade/class/subject
 * tree; if no grade is chosen yet, it picks the first branch of that tree. getExam then fetches
 * the project list and, when a single class and subject are chosen, a summary panel that
 * getSubjectClassAnalysis fills with score figures. Each request encrypts its query string with
 * Aes and sends it with a millisecond timestamp. The selection lives in the shared LoginInfo on
 * MyApplication, so each change is written back there for other screens.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ExamAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ConditionInfo;
import com.brilenia.Teacher.bean.ConditionWPCJ;
import com.brilenia.Teacher.bean.Project;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.ScoreAnalysis;
import com.brilenia.Teacher.bean.ScoreAnalysisInfo;
import com.brilenia.Teacher.bean.UtilInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XsAddressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamNetAnalysisActivity extends BaseActivity implements
		ExamAdapter.InnerItemOnclickListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	Context mContext;
	private ExamAdapter adapter;
	protected XListView mXListView;
	/**
	 * The shared login record from MyApplication; its gradeid, classesid and subjectid decide
	 * which mode the screen runs in.
	 */
	private LoginInfo info;
	private TextView mtv_condition;
	private String tag = "ExamNetAnalysisActivity";
	/**
	 * 筛选条件
	 */
	List<ConditionInfo> conditionInfos =new ArrayList<ConditionInfo>();
	
	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.activity_exam_net_analysis);
		mContext = this;
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void findViewById() {
		
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText("项目列表");
		
		mtv_condition = (TextView) findViewById(R.id.netAnalysis_condition);
		mtv_condition.setOnClickListener(this);
		
		info = MyApplication.getInstance().info;
		// The list starts empty, so the condition request is always sent when the views are first
		// bound.
		if(conditionInfos.size() == 0){
			getCondition();
		}
		mXListView = (XListView) findViewById(R.id.examList_lv);

		adapter = new ExamAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
	} 

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_return_back:
			
			myfinish();
			break;
			
		case R.id.netAnalysis_condition :
			
			showDialog();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted from the list position before reading the adapter, whereas itemClick
		// uses the tag index as it is.
		ProjectInfo projectInfo = (ProjectInfo) adapter.getItem(position - 1);
		// classesid 0 opens the grade-level screen and subjectid 0 opens the class-level screen;
		// only when both are set does a tap reveal the five action buttons inside the row.
		if( info.classesid == 0)//年级模式 
		{
			Intent toSubjectMoreHeadmasterNAActivity = new Intent(getApplicationContext(), SubjectMoreHeadmasterNAActivity.class);
			toSubjectMoreHeadmasterNAActivity.putExtra("projectInfo", projectInfo);
			startActivity(toSubjectMoreHeadmasterNAActivity);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		else if(info.subjectid == 0)//班级模式
		{
			Intent toSubjectMoreNAActivity = new Intent (getApplicationContext(), SubjectMoreNAActivity.class);
			toSubjectMoreNAActivity.putExtra("projectInfo", projectInfo);
			startActivity(toSubjectMoreNAActivity);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		else
		{
			view.findViewById(R.id.btn_netanalysis_xqfx).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_netanalysis_zx1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_netanalysis_sjjp).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_netanalysis_zx2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_netanalysis_zdgz).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void itemClick(View v) {
		int position;
		// The adapter is expected to store the row's Integer index as the button's tag; any other
		// tag fails this cast.
		position = (Integer) v.getTag();
		ProjectInfo projectInfo = (ProjectInfo) adapter.getItem(position);
		
		Intent toSubjectNAActivity,toSubjectPaperActivity,toSubjectErrorquestionActivity;
		// Only three button ids start a screen; taps on the other revealed buttons fall through
		// and do nothing.
		switch (v.getId()) {
		case R.id.btn_netanalysis_xqfx:
			toSubjectNAActivity = new Intent(getApplicationContext(), SubjectNAActivity.class);
			toSubjectNAActivity.putExtra("projectInfo", projectInfo);
			startActivity(toSubjectNAActivity);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_netanalysis_zdgz:
			toSubjectErrorquestionActivity = new Intent(getApplicationContext(), SubjectErrorquestionActivity.class);
			toSubjectErrorquestionActivity.putExtra("projectInfo", projectInfo);
			startActivity(toSubjectErrorquestionActivity);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_netanalysis_sjjp:
			toSubjectPaperActivity = new Intent(getApplicationContext(), SubjectPaperActivity.class);
			toSubjectPaperActivity.putExtra("projectInfo", projectInfo);
			startActivity(toSubjectPaperActivity);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}
	
	void getCondition()
	{

		// 网络连接
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/getSubjectinfoByTeacherRole.html");
		//加密处理
		String params = "username=" + info.username + "&DBName=" + info.schoolDBname +"&roleId=" + info.roleid;
		try {
			params = Aes.aesEncryptKey(params);
		} catch (Exception e1) {
		
		}
		// Current time in milliseconds, sent as a decimal string next to the encrypted params.
		String timestamp = "" + System.currentTimeMillis();

		HashMap<String, String> requestDateMap = new HashMap<String, String>();
		requestDateMap.put("params", params);
		requestDateMap.put("timestamp", timestamp);
		requestVo.requestDataMap = requestDateMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				ConditionWPCJ conditionWPCJ = new Gson().fromJson(response,ConditionWPCJ.class);
				if(conditionWPCJ.err == 0)
				{
					conditionInfos = conditionWPCJ.data;
					// With no grade chosen yet, the first grade, its first class and that class's
					// first subject become the selection; this expects each level to hold at least
					// one entry.
					if(info.gradeid == 0 && conditionInfos.size() > 0)
					{
						info.gradeid = conditionInfos.get(0).id;
						info.gradename = conditionInfos.get(0).name;
						
						info.classesid = conditionInfos.get(0).classInfos.get(0).id;
						info.classesname = conditionInfos.get(0).classInfos.get(0).name;
						
						info.subjectid =  conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).id;
						info.subjectName=  conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).name;
						
						MyApplication.getInstance().info = info;
					}
					mtv_condition.setText(info.gradename + info.classesname + info.subjectName);
					// The project list is loaded only after the selection is settled, because
					// getExam reads classesid and subjectid from info.
					getExam();
					stopProgressDialog();
				}
				else {
					showShortToast(conditionWPCJ.errmsg);
				}
			}
		});
	}
	
	private void showDialog() 
	{
		// The dialog receives the full condition tree and the current ids so that it can start
		// from the present selection.
		XsAddressDialog dialog = new XsAddressDialog(this,conditionInfos,info.gradeid,info.classesid,info.subjectid);
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The height is a fixed 600 pixels while the width wraps the content, and gravity pins the
		// window to the top of the screen.
		lp.height = 600;
		window.setGravity(Gravity.TOP);
		window.setAttributes(lp);

		dialog.setTextBackListener(new XsAddressDialog.TextBack() {

			@Override
			public void textback(UtilInfo grade, UtilInfo classes,UtilInfo subject) 
			{
				// For example, picking grade "G1", class "C2" and subject "S3" sets the label to
				// "G1C2S3" and stores all three ids before the list reloads.
				mtv_condition.setText(grade.name + classes.name + subject.name);
				
				info.gradeid = grade.id;
				info.gradename = grade.name;
				
				info.classesid = classes.id;
				info.classesname = classes.name;
				
				info.subjectid = subject.id;
				info.subjectName = subject.name;
				
				// Written back so that other screens reading MyApplication's info see the new
				// selection.
				MyApplication.getInstance().info = info;
				
				getExam();
				dialog.dismiss();
			}
		});
	}
	
	private void getExam() {

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/teacherProjectInfosByClass.html");
		// 加密处理
		
		String params = "DBName="+ info.schoolDBname + "&classId=" + info.classesid
				+ "&subjectId=" + info.subjectid+ "&examType=" + 0;
		try {
			params = Aes.aesEncryptKey(params);
		} catch (Exception e1) {

		}
		String timestamp = "" + System.currentTimeMillis();

		HashMap<String, String> requestDateMap = new HashMap<String, String>();
		requestDateMap.put("params", params);
		requestDateMap.put("timestamp", timestamp);
		requestVo.requestDataMap = requestDateMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {

				Project project = new Gson().fromJson(response, Project.class);

				List<ProjectInfo> projects = new ArrayList<ProjectInfo>();
				// On error the adapter still gets an empty list, so rows from an earlier selection
				// are cleared.
				if (project.err == 0) {
					
					projects = project.data;
					adapter.updateData(projects);
					
					LinearLayout examList_zjks_LL = (LinearLayout)findViewById(R.id.examList_zjks_LL);
					// The summary panel's visibility changes only when projects were returned;
					// with an empty list it keeps whatever state it already had.
					if(projects.size()>0)
					{
						if(info.classesid == 0)//年级
						{
							examList_zjks_LL.setVisibility(View.GONE);
						}
						else if(info.subjectid == 0)//班级
						{
							examList_zjks_LL.setVisibility(View.GONE);
						}
						else
						{
							examList_zjks_LL.setVisibility(View.VISIBLE);
							
							// The summary and its three buttons always use the first project in
							// the list.
							final ProjectInfo projectInfo = projects.get(0);
							TextView examList_ProjectName_LV = (TextView)findViewById(R.id.examList_ProjectName_LV);
							examList_ProjectName_LV.setText(projectInfo.name + "\n" + projectInfo.date);
							
							Button examList_xqfx_btn = (Button)findViewById(R.id.examList_xqfx_btn);
							examList_xqfx_btn.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									
									startActivity(new Intent(getApplicationContext(), SubjectNAActivity.class).putExtra("projectInfo", projectInfo));
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
								}	
							});
							
							Button examList_sjjp_btn = (Button)findViewById(R.id.examList_sjjp_btn);
							examList_sjjp_btn.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									
									startActivity(new Intent(getApplicationContext(), SubjectPaperActivity.class).putExtra("projectInfo", projectInfo));
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
								}	
							});
							
							Button examList_zdgz_btn = (Button)findViewById(R.id.examList_zdgz_btn);
							examList_zdgz_btn.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									
									startActivity(new Intent(getApplicationContext(), SubjectErrorquestionActivity.class).putExtra("projectInfo", projectInfo));
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
								}	
							});
							
							// Score figures are fetched separately and fill in later, so the panel
							// is first shown without fresh numbers.
							getSubjectClassAnalysis(projectInfo);
						}
						
					}
				} else {
					adapter.updateData(projects);
					showShortToast(project.errmsg);
				}

				// Pull-to-refresh and load-more are switched off after every response, success or
				// error, so the list never pages.
				mXListView.setPullLoadEnable(false);
				mXListView.setPullRefreshEnable(false);
				
				stopProgressDialog();
				mXListView.stopLoadMore();
				mXListView.stopRefresh();

			}
		});
	}
	
	private void getSubjectClassAnalysis(ProjectInfo projectInfo)
	{
		// 网络连接
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html");
		//加密处理
		String params = "DBName=" + info.schoolDBname + "&classId=" + info.classesid + "&examID=" + projectInfo.id
						+"&subjectId=" + info.subjectid;
		try {
			params = Aes.aesEncryptKey(params);
		} catch (Exception e1) {
		
		}
		String timestamp = "" + System.currentTimeMillis();

		HashMap<String, String> requestDateMap = new HashMap<String, String>();
		requestDateMap.put("params", params);
		requestDateMap.put("timestamp", timestamp);
		requestVo.requestDataMap = requestDateMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				ScoreAnalysis scoreAnalysis = new Gson().fromJson(response,ScoreAnalysis.class);
				// If the data list is empty, a new ScoreAnalysisInfo is used in its place, so the
				// three labels show that object's default field values.
				List<ScoreAnalysisInfo> scoreAnalysisInfos = new ArrayList<ScoreAnalysisInfo>();
				if(scoreAnalysis.err == 0)
				{
					scoreAnalysisInfos = scoreAnalysis.data;
					ScoreAnalysisInfo scoreAnalysisInfo = new ScoreAnalysisInfo();

					if(scoreAnalysisInfos.size()>0)
					{
						scoreAnalysisInfo = scoreAnalysisInfos.get(0);
					}
					TextView examList_bjksrs_TV = (TextView)findViewById(R.id.examList_bjksrs_TV);
					// For example, a studentCount of 45 renders a large orange "45", then "人",
					// with the caption on the line below; the other two labels follow the same
					// pattern with "分".
					examList_bjksrs_TV.setText(Html.fromHtml(
							"<font color=\"#FE6026\"><big>" + scoreAnalysisInfo.studentCount + "</big></font>人" + "<br/>班级考试人数"));
					
					TextView examList_bjzgf_TV = (TextView)findViewById(R.id.examList_bjzgf_TV);
					examList_bjzgf_TV.setText(Html.fromHtml(
							"<font color=\"#FE6026\"><big>" + scoreAnalysisInfo.maxScore + "</big></font>分" + "<br/>班级最高分"));
					
					TextView examList_bjpjf_TV = (TextView)findViewById(R.id.examList_bjpjf_TV);
					examList_bjpjf_TV.setText(Html.fromHtml(
							"<font color=\"#FE6026\"><big>" + scoreAnalysisInfo.averageScore + "</big></font>分" + "<br/>班级平均分"));
					
				}
				else {
					showShortToast(scoreAnalysis.errmsg);
				}
				
			}
		});
	}
}
