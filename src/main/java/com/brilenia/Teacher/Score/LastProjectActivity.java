/*
 * Fetches the latest project for a grade and reports server errors. The activity inflates its
 * layout, binds the project-name and date text views, and then starts a progress dialog. It then
 * posts the school database code and grade id to the project-by-grade endpoint. The JSON reply is
 * parsed into a Project with Gson, the dialog is closed, and errmsg is toasted when err is
 * nonzero.
 */
package com.brilenia.Teacher.Score;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Project;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.LogUtil;

import java.util.HashMap;

public class LastProjectActivity extends BaseActivity implements View.OnClickListener {
	
	Context mContext;
	private TextView tv_lastproject;	// 最新项目
	private TextView datetime;	// 时间

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_last_project);
		mContext = this;
	}

	@Override
	protected void findViewById() {	
		this.tv_lastproject = (TextView) findViewById(R.id.lp_projectname);
		this.datetime = (TextView) findViewById(R.id.lp_datetime);
		
	}

	@Override
	protected void processLogic() {
		// The dialog opened here is closed only inside the response callback, after the reply has
		// been parsed.
		startProgressDialog();
		
		getLastProjectByGrade();
		
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 根据年级查询对应最新项目信息
	 * 请求参数说明：
	 * schoolDbNumber String 本校数据库代码
	 * gradeid int 年级号
	 */
	private void getLastProjectByGrade(){
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName+"/teacherAnalysis/teacherProjectInfoByGrade.html";
		LogUtil.d("LastProjectActivity", "查询接口：\n" + requestVo.requestUrl);
		requestVo.requestDataMap = new HashMap<String, String>();
		requestVo.requestDataMap.put("schoolDbNumber", DBNAME);
		// The request map holds only strings, so the grade number is turned into text by string
		// concatenation.
		requestVo.requestDataMap.put("gradeid", GRADEID+"");
		getDataFromServer(requestVo, new DataCallback<String>() {
				
			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d("LastProjectActivity", "查询最新项目：\n" + response);
				
				
				Project projectBean = new Gson().fromJson(response, Project.class);
				stopProgressDialog();
				// A nonzero err means the server rejected the query.
				if(projectBean.err!=0 ){
					showShortToast(projectBean.errmsg);
				}	
			}
		});
	}

}
