/*
 * Shows a list of exam projects for the grade, class and subject the teacher has chosen, and opens
 * a tapped project in SuitangqingNAActivity. When the views are set up, getCondition fetches the
 * grade, class and subject tree for the teacher's role. Its reply fills conditionInfos and, if no
 * grade or class is chosen yet, copies the first entry into the shared LoginInfo before calling
 * getExam. Tapping the condition label opens XsAddressDialog over the same tree, and its callback
 * writes the new choice back into LoginInfo and reloads the list. Both requests send the query
 * string through Aes.aesEncryptKey, together with a timestamp.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.NetAnalysis_Stg.SuitangqingNAActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ExamAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ConditionInfo;
import com.brilenia.Teacher.bean.ConditionWPCJ;
import com.brilenia.Teacher.bean.Project;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.UtilInfo;
import com.brilenia.Teacher.bean.classInfoCondition;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XsAddressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目列表
 * 
 */
public class ExamSuiTangQingActivity extends BaseActivity implements OnClickListener{

	private String tag = "ExamNetAnalysisActivity";
	Context mContext;
	protected XListView mXListView;
	private ExamAdapter adapter;
	private TextView mtv_condition;
	private LoginInfo info;
	
	/**
	 * Grade, class and subject tree filled by the getCondition reply. Until that reply arrives it
	 * is an empty list, and the dialog receives it that way.
	 */
	List<ConditionInfo> conditionInfos = new ArrayList<ConditionInfo>();//条件
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_exam_net_analysis);
		mContext = this;
	}

	@Override
	protected void findViewById() {

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText("项目列表");
		mtv_condition = (TextView) findViewById(R.id.netAnalysis_condition);
		
		mtv_condition.setOnClickListener(this);
		
		// Read by both requests for the database name, role and current grade, class and subject
		// ids, and written back when the selection changes.
		info = MyApplication.getInstance().info;
		//请求条件
		if(conditionInfos.size() == 0){
			getCondition();
		}
		
		mXListView = (XListView) findViewById(R.id.examList_lv);
		adapter = new ExamAdapter(mContext);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is one less than the list position, so the row at position 1
				// maps to item 0.
				ProjectInfo info = (ProjectInfo) adapter.getItem(position-1);
				startActivity(new Intent(getApplicationContext(),
						SuitangqingNAActivity.class).putExtra(
								"projectInfo", info));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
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

		case R.id.netAnalysis_condition:
			showDialog();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			
			
			break;
		}
	}

	void getCondition() {

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName
				.concat("/teacherAnalysisInterface/getSubjectinfoByTeacherRole.html");
		String params = "username=" + info.username + "&DBName="
				+ info.schoolDBname + "&roleId=" + info.roleid +"&examType=10";
		try {
			// If encryption throws, the exception is ignored and params keeps the plain query
			// string.
			params = Aes.aesEncryptKey(params);
		} catch (Exception e) {
		}

		String timestamp = System.currentTimeMillis() + "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params", params);
		map.put("timestamp", timestamp);
		requestVo.requestDataMap = map;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				Gson gson = new Gson();
				// 解析出自定义对象
				ConditionWPCJ conditionWPCJ = gson.fromJson(response,
						ConditionWPCJ.class);
				// An err of 0 marks success; any other value shows the server's errmsg and leaves
				// conditionInfos unchanged.
				if (conditionWPCJ.err == 0) {
					//按老师角色
					conditionInfos = conditionWPCJ.data;
					//去掉多科（多科为最后一项时保留）
					for (ConditionInfo conditionInfo : conditionInfos) {
						for (classInfoCondition classinfoCondition : conditionInfo.classInfos) {
							List<UtilInfo> subjectInfos = classinfoCondition.subjectInfos;
							// Finds the index of the first "多科" subject, and i ends equal to the
							// list size if there is none. It is removed only when it is present
							// and not last. For [语文, 多科, 数学], i=1 < 2, so it is removed; for [语文,
							// 数学, 多科], i=2 is not < 2, so it is kept. Only the first match is
							// handled.
							int i = 0;
							for (UtilInfo uinfo : subjectInfos) {
								if (uinfo.name.equals("多科")) {
									break;
								}
								i++;
							}
							if(i < subjectInfos.size()-1){
								subjectInfos.remove(i);
							}
						}
					}
					
					// Checks that the first grade has a class with at least one subject before
					// indexing with get(0). If it doesn't, no default is set and getExam is not
					// called.
					if(conditionInfos.size()>0 && conditionInfos.get(0).classInfos.size()>0 && conditionInfos.get(0).classInfos.get(0).subjectInfos.size()>0){
						// A grade or class id already set (nonzero) is kept, so a choice made
						// earlier survives a reload.
						if (info.gradeid == 0 || info.classesid == 0) {
							info.gradeid = conditionInfos.get(0).id;
							info.gradename = conditionInfos.get(0).name;
							info.classesid = conditionInfos.get(0).classInfos.get(0).id;
							info.classesname = conditionInfos.get(0).classInfos.get(0).name;
							info.subjectid = conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).id;
							info.subjectName = conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).name;
		
							MyApplication.getInstance().info = info;
						}
						
						mtv_condition.setText(info.gradename + info.classesname + info.subjectName);
						
						getExam();
					}
					stopProgressDialog();
				}else{
					showShortToast(conditionWPCJ.errmsg);
				}
			}
		});
	}
	

	/**
	 * 选择年级、班级、科目对话框
	 */
	private void showDialog() {

		// The dialog opens with the current grade, class and subject ids preselected.
		final XsAddressDialog dialog = new XsAddressDialog(this, conditionInfos,info.gradeid, info.classesid, info.subjectid);
		dialog.show();
		dialog.setCancelable(true);
		final Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The height is fixed at 600 pixels, and the window sits at the top of the screen.
		lp.height = 600;
		window.setGravity(Gravity.TOP);
		window.setAttributes(lp);
		
		dialog.setTextBackListener(new XsAddressDialog.TextBack() {
			
			@Override
			public void textback(UtilInfo gradeInfo, UtilInfo classInfo, UtilInfo subInfo) {
				mtv_condition.setText(gradeInfo.name+classInfo.name+subInfo.name);
				
				
				// These fields are updated before getExam, because getExam reads classesid and
				// subjectid from info.
				info.gradeid = gradeInfo.id;
				info.gradename = gradeInfo.name;
				info.classesid = classInfo.id;
				info.classesname = classInfo.name;
				info.subjectid = subInfo.id;
				info.subjectName = subInfo.name;
				
				MyApplication.getInstance().info = info;
				
				getExam();
				
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 获取考试列表
	 */
	private void getExam() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName
				.concat("/teacherAnalysisInterface/teacherProjectInfosByClass.html");
		// Depends on classesid and subjectid having been set, either by the default in
		// getCondition or by the dialog.
		String params = "DBName="
				+ info.schoolDBname + "&classId=" + info.classesid + "&subjectId="+info.subjectid +"&examType=10";
		try {
			params = Aes.aesEncryptKey(params);
		} catch (Exception e) {
		}

		String timestamp = System.currentTimeMillis() + "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params", params);
		map.put("timestamp", timestamp);
		requestVo.requestDataMap = map;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				Gson gson = new Gson();
				// 解析出自定义对象
				Project p = gson.fromJson(response, Project.class);
				List<ProjectInfo> list = new ArrayList<ProjectInfo>();
				// On failure the list stays empty, so updateData clears whatever rows were shown
				// before.
				if (p.err == 0) {
					// 成功
					list = p.data;
					adapter.updateData(list);
				} else {
					// 失败
					adapter.updateData(list);
					showShortToast(p.errmsg);
				}

				// Loading more is switched off because the whole project list comes back in a
				// single reply.
				mXListView.setPullLoadEnable(false);
				stopProgressDialog();
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		});
	}
}
