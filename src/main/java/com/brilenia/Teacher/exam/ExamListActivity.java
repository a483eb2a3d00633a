/*
 * Shows the exam list for the logged-in teacher and routes the three buttons on each row.
 * loadViewLayout takes the shared login info and NanHaoService, findViewById binds the adapter,
 * and processLogic starts the load, so processLogic needs the other two to have run first. Each
 * click copies the row's project, subject and question into a UserInfo held by the service, then
 * opens the grading doodle screen, the history screen or the progress screen. Network calls run in
 * AsyncTasks, and a failure shows the service's message in an error dialog.
 */
package com.brilenia.Teacher.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ExamListItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.view.XListView;

public class ExamListActivity extends BaseActivity implements ExamListItemAdapter.InnerItemOnclickListener
{
	private NanHaoService mNanHaoService;
	private ExamListItemAdapter adapter;
	private LoginInfo loginInfo;
	
	Context mContext;
	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_exam_list);
		
		loginInfo=MyApplication.getInstance().info;
		mContext=this;
		mNanHaoService = ((MyApplication)getApplication()).getNanHaoService();
	}
	
	@Override
	protected void processLogic()
	{
		loadExamList();
	}
	
	@Override
	protected void findViewById()
	{
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ExamListActivity.this.finish();
				ExamListActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		((TextView)findViewById(R.id.tv_title_text)).setText("考试项目");
		mXListView = (XListView) findViewById(R.id.examList_LV);
		adapter=new ExamListItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mXListView.setAdapter(adapter);
	}
	
	@Override
	public void itemClick(View v)
	{
		// The row position comes from the clicked button's tag, and the cast throws unless the tag
		// is an Integer.
		int position = (Integer) v.getTag();
		final ExamListInfo info = (ExamListInfo)adapter.getItem(position);
		UserInfo userInfo=new UserInfo();
		switch (v.getId())
		{
			case R.id.btn_exam_exam:  //点击了"进入阅卷"
			{
				// The chosen exam is stored app-wide, where other screens can reach it through
				// MyApplication.
				MyApplication.getInstance().examInfo=info;
				userInfo.setUserid(loginInfo.username);
				userInfo.setUsrenowproject(info.getProjectname());
				userInfo.setUsersubject(info.getSubjectname());
				// Concatenating with an empty string turns the id into text, so 12 becomes "12".
				userInfo.setUsersubjectid(""+info.getSubjectid());
				userInfo.setUserquestion(info.getQuestionname());
				userInfo.setUserQuestionNumber(info.getQuestionnumber());
				// The service holds this row's selection before the account is initialised on the
				// background thread below.
				mNanHaoService.setmUserInfo(userInfo);
				new AsyncTask<Void, Void, Boolean>()
				{
					@Override
					protected Boolean doInBackground(Void... params) {
						return mNanHaoService.initialUserAccountFromNet();
					}

					@Override
					protected void onPostExecute(Boolean result)
					{
						// True opens the doodle screen, and false shows whatever message the
						// service left.
						if (result){
							DoodleParams params = new DoodleParams();
							//是否全屏，此项设置为true，toolbar也将不显示
							params.mIsFullScreen = true;
							//画笔大小(缩放单位倍数)
							params.mPaintUnitSize = 6f;
							//画笔颜色
							params.mPaintColor = Color.RED;
							//是否支持缩放
							params.mSupportScaleItem = true;
							//启动功能
							Intent intent = new Intent(ExamListActivity.this, DoodleActivity.class);
							intent.putExtra(DoodleActivity.KEY_PARAMS, params);
							// This is started with startActivity, so no result comes back here,
							// unlike the fragment, which passes request code 101.
							ExamListActivity.this.startActivity(intent);
						}else {
							showErrorDialog(mNanHaoService.getMessage());
						}
					}
				}.execute();
				break;
			}
			case R.id.btn_exam_history:  //点击了"历史阅卷"
			{
				MyApplication.getInstance().examInfo=info;
				userInfo.setUserid(loginInfo.username);
				userInfo.setUsrenowproject(info.getProjectname());
				userInfo.setUsersubject(info.getSubjectname());
				userInfo.setUsersubjectid(""+info.getSubjectid());
				userInfo.setUserquestion(info.getQuestionname());
				userInfo.setUserQuestionNumber(info.getQuestionnumber());
				mNanHaoService.setmUserInfo(userInfo);
				startActivity(new Intent(ExamListActivity.this, HistoryExamActivity.class));
				break;
			}
			case R.id.btn_exam_ztjk:  //点击了"阅卷监控"
			{
				// Monitoring reuses the service's current user info. A fresh one is built from the
				// login and the row only when none exists, and the subject id and question number
				// are overwritten either way.
				userInfo = mNanHaoService.GetUserInfo();
				if (userInfo==null) {
					userInfo=new UserInfo();
					userInfo.setUserid(loginInfo.username);
					userInfo.setUsrenowproject(info.getProjectname());
					userInfo.setUsersubject(info.getSubjectname());
					userInfo.setUserquestion(info.getQuestionname());
				}
				userInfo.setUsersubjectid(""+info.getSubjectid());
				userInfo.setUserQuestionNumber(info.getQuestionnumber());
				mNanHaoService.setmUserInfo(userInfo);
				WorkprogressInfo workprogressInfo=info.getWorkprogressInfo();
				startActivity(new Intent(mContext, ExamProgressActivity.class)
						.putExtra("workprogressInfo", workprogressInfo));
				break;
			}
		}
	}

	/**
	 * Registers the login's username, uuId and ipStr with the service, then fetches the exam list
	 * off the UI thread.
	 */
	private void loadExamList() {
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... params) {
				mNanHaoService.SetUserInfo(loginInfo.username,loginInfo.uuId,loginInfo.ipStr);
				return mNanHaoService.GetExamListFromNet();
			}
			
			@Override
			protected void onPostExecute(Boolean result)
			{
				if (result){
					adapter.addData(mNanHaoService.getExamListInfos());
					// The list arrives whole in one call, so both pull gestures are switched off
					// after a success.
					mXListView.setPullLoadEnable(false);
					mXListView.setPullRefreshEnable(false);
				}else {
					showErrorDialog(mNanHaoService.getMessage());
				}
				// Stopping both indicators in every branch keeps a failed load from leaving them
				// spinning.
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		}.execute();
		
	}
	
	/**
	 * Shows a one-button dialog whose button only dismisses it.
	 */
	public void showErrorDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("错误");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
}
