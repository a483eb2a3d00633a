/*
 * Lists the exams that have questions to arbitrate and starts arbitration work on them. Once the
 * host activity exists, it loads the list on a background task and either fills the adapter or
 * shows an error dialog with the service's message. The buttons in each row report back through
 * itemClick. That method builds a UserInfo from the chosen item and stores it in shared places the
 * next screens read: the item goes into the application's examInfo and the UserInfo into the
 * service's static user info. Entering arbitration first fetches the account on another background
 * task and then opens the doodle screen; history opens at once.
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

import cn.hzw.doodle.DoodleArbitrationActivity;
import cn.hzw.doodle.DoodleParams;

import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoArbitrationService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ArbitrationListItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;

/**
 * The questions awaiting arbitration, shown as the second tab of ExamMainActivity. Like
 * ExamListFragment it relies on ExamMainActivity having set the login identity on the service.
 */
public class ArbitrationListFragment extends Fragment implements ArbitrationListItemAdapter.InnerItemOnclickListener {
	private ListView mListView;
	private ArbitrationListItemAdapter adapter;

	private LoginInfo loginInfo;

	Context mContext;
	private NanHaoArbitrationService mArbitrationService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_arbitration_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginInfo = MyApplication.getInstance().info;
		mContext = getActivity();
		mArbitrationService = ((MyApplication) getActivity().getApplication()).getNanHaoArbitrationService();
		// Looked up through the activity, which works because the fragment's view is already in
		// the activity's hierarchy when onActivityCreated runs.
		mListView = (ListView) getActivity().findViewById(R.id.arbitrationList_LV);
		adapter = new ArbitrationListItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mListView.setAdapter(adapter);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the main thread; the fetched list stays in the service and is read back
				// on the main thread in onPostExecute.
				return mArbitrationService.GetExamListFromNet();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					adapter.addData(mArbitrationService.getExamListInfos());
				} else {
					showErrorDialog(mArbitrationService.getMessage());
				}
			}
		}.execute();
	}

	@Override
	public void itemClick(View v) {
		// The adapter must tag each button with its row position as an Integer, or this cast
		// fails.
		int position = (Integer) v.getTag();
		ExamListInfo info = (ExamListInfo) adapter.getItem(position);
		MyApplication.getInstance().examInfo = info;
		UserInfo userInfo = new UserInfo();
		userInfo.setUserid(loginInfo.username);
		userInfo.setUsrenowproject(info.getProjectname());
		userInfo.setUsersubject(info.getSubjectname());
		// Joined with "" because the user info takes the subject id as a string.
		userInfo.setUsersubjectid("" + info.getSubjectid());
		userInfo.setUserquestion(info.getQuestionname());
		userInfo.setUserQuestionNumber(info.getQuestionnumber());
		switch (v.getId()) {
			case R.id.btn_Arbitration_exam:  //点击了"进入仲裁"
				// Set before the task starts, so the account request runs only after the chosen
				// question's user info is in place.
				NanHaoArbitrationService.setmUserInfo(userInfo);
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						return mArbitrationService.initialUserAccountFromNet();
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							DoodleParams params = new DoodleParams();
							params.mIsFullScreen = true;
							params.mPaintUnitSize = 6f;
							params.mPaintColor = Color.RED;
							params.mSupportScaleItem = true;
							DoodleArbitrationActivity.startActivityForResult(getActivity(), params, 101);
						} else {
							showErrorDialog(mArbitrationService.getMessage());
						}
					}
				}.execute();
				break;
			case R.id.btn_Arbitration_history:  //点击了"历史仲裁"
				NanHaoArbitrationService.setmUserInfo(userInfo);
				// The KEY_ARBITRATION extra is set to true; the user info set on the line above is
				// already in place when that screen starts.
				startActivity(new Intent(mContext, HistoryExamActivity.class).putExtra(HistoryExamActivity.KEY_ARBITRATION, true));
				break;
		}
	}

	public void showErrorDialog(String msg) {
		// The single button only dismisses the dialog; no retry is offered, so a failed load
		// leaves the list empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("错误");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
