/*
 * Fragment form of the exam list, used as the first tab of ExamMainActivity. onActivityCreated
 * takes the login info and the shared NanHaoService, binds the adapter and starts the load. The
 * load calls GetExamListFromNet without registering the user, so it depends on ExamMainActivity
 * having called SetUserInfo before creating its fragments. Row buttons copy the row's details into
 * the service's UserInfo and open the grading doodle, history or progress screen.
 */
package com.brilenia.Teacher.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class ExamListFragment extends Fragment implements ExamListItemAdapter.InnerItemOnclickListener{
	private ListView mListView;
	private ExamListItemAdapter adapter;
	
	private LoginInfo loginInfo;
	
	Context mContext;
	private NanHaoService mNanHaoService;
	
	/**
	 * Only inflates the layout, and all setup waits for onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exam_list, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginInfo=MyApplication.getInstance().info;
		mContext=getActivity();
		mNanHaoService = ((MyApplication)getActivity().getApplication()).getNanHaoService();
		// The list is looked up through the host activity rather than through this fragment's own
		// view, so a matching id anywhere in the activity's hierarchy is taken.
		mListView = (ListView) getActivity().findViewById(R.id.examList_LV);
		adapter=new ExamListItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mListView.setAdapter(adapter);
		// onActivityCreated runs again for a recreated fragment, so each recreation starts a fresh
		// load.
		loadExamList();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void itemClick(View v) {
		
		// The row position is the clicked button's Integer tag, which indexes the adapter's items.
		int position = (Integer) v.getTag();
		final ExamListInfo info = (ExamListInfo)adapter.getItem(position);
		// A fresh UserInfo is used by the first two branches, and the monitoring branch replaces
		// it.
		UserInfo userInfo=new UserInfo();
		
		switch (v.getId())
		{
			case R.id.btn_exam_exam:  //点击了"进入阅卷"
			{
				// This is the same app-wide selection the list activity stores in MyApplication.
				MyApplication.getInstance().examInfo=info;
				userInfo.setUserid(loginInfo.username);
				userInfo.setUsrenowproject(info.getProjectname());
				userInfo.setUsersubject(info.getSubjectname());
				userInfo.setUsersubjectid(""+info.getSubjectid());
				userInfo.setUserquestion(info.getQuestionname());
				userInfo.setUserQuestionNumber(info.getQuestionnumber());
				// The service is given this row's selection before the account is initialised in
				// the background.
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
							DoodleActivity.startActivityForResult(getActivity(), params, 101);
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
				// History opens without a network call, because the service already holds the
				// selection set just above.
				startActivity(new Intent(mContext,HistoryExamActivity.class));
				break;
			}
			case R.id.btn_exam_ztjk:  //点击了"阅卷监控"
			{
				// Only the subject id is replaced here. The other fields keep whatever the service
				// already held, if it held any.
				userInfo = mNanHaoService.GetUserInfo();
				if (userInfo == null) {
					userInfo = new UserInfo();
				}
				userInfo.setUsersubjectid(""+info.getSubjectid());
				mNanHaoService.setmUserInfo(userInfo);
				WorkprogressInfo workprogressInfo=info.getWorkprogressInfo();
				startActivity(new Intent(mContext, ExamProgressActivity.class)
						.putExtra("workprogressInfo", workprogressInfo));
				break;
			}
		}
	}
	/**
	 * Fetches the list on a background thread. On success it hands the service's list to the
	 * adapter, and on failure it shows the service's message.
	 */
	private void loadExamList() {
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... params) {
				return mNanHaoService.GetExamListFromNet();
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				if (result){
					adapter.addData(mNanHaoService.getExamListInfos());
				}else {
					showErrorDialog(mNanHaoService.getMessage());
				}
			}
		}.execute();

	}
	
	public void showErrorDialog(String msg)
	{
		// mContext is the host activity, so the dialog attaches to it. It is null before
		// onActivityCreated has run.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
