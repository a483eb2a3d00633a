/*
 * Lists the exam projects the signed-in user manages and opens the subject progress screen for a
 * tapped project. loadViewLayout takes the login details and the shared service from the
 * application; findViewById then builds the list and starts the fetch. In the background the
 * service is given the user name, uuId and ipStr, and a new UserInfo holding only the user name is
 * stored through the service's static setter before the project query runs.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.MonitorProjectItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.view.XListView;

public class MonitorProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener,MonitorProjectItemAdapter.InnerItemOnclickListener{

	Context mContext;
	private LoginInfo loginInfo;
	private MonitorProjectItemAdapter adapter;
	private NanHaoService mNanHaoService;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_monitor_project);
		// Read once here; the background task uses its username, uuId and ipStr fields.
		loginInfo=MyApplication.getInstance().info;
		mContext=this;
		mNanHaoService=((MyApplication)getApplication()).getNanHaoService();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
					}
				});
		TextView tv=(TextView) findViewById(R.id.tv_title_text);
		tv.setText("考试项目");
		
		mXListView = (XListView) findViewById(R.id.Exam_Monitor_Project_LV);
		adapter=new MonitorProjectItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
		
		//从服务器获取考试项目信息数据
		getMonitorProjectInfos();
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//获取选中的考试项目信息
		ProjectInfo projectInfo=(ProjectInfo) adapter.getItem(position-1);
		startActivity(new Intent(getApplicationContext(), MonitorPaperActivity.class)
		.putExtra("projectInfo", projectInfo));
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}
	

	@Override
	public void itemClick(View v) {

	}

	/**考试项目列表*/
	private void getMonitorProjectInfos() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
                //调用接口函数
				mNanHaoService.SetUserInfo(loginInfo.username, loginInfo.uuId,
						loginInfo.ipStr);
				// This object has only its user id set before it is stored through the static
				// setter.
				UserInfo userInfo=new UserInfo();
				userInfo.setUserid(loginInfo.username);
				NanHaoService.setmUserInfo(userInfo);
				// Returns a success flag; the project list itself is read from the service with
				// getMonitorProjectInfos afterward.
				return mNanHaoService.GetManageProjectinfo();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					//更新成功，在列表中添加数据，刷新列表
					adapter.addData(mNanHaoService.getMonitorProjectInfos());
				}else{
					//更新失败，提示
					CommonUtil.getToastInstance(MonitorProjectActivity.this,mNanHaoService.getMessage(),Color.RED).show();
				}
                // Unlike the subject, question and teacher screens, pulling is switched off here
                // whichever way the call ended.
                mXListView.setPullLoadEnable(false);
				mXListView.setPullRefreshEnable(false);
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		}.execute();
	}

}
