/*
 * Last screen of the monitoring chain: shows per-teacher marking progress for one question, taking
 * the project, subject entry and question entry from intent extras. The header joins the project
 * name, then on a new line the subject, the question's real name and a suffix. The background task
 * first puts the subject entry's id on the service's current user info and stores it back, then
 * queries progress by the question id; the adapter is filled from the service on success. Tapping
 * a row does nothing.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.MonitorPaperInfo;
import com.FenveNia.NanHaoService.FormatBean.MonitorQuestionInfo;
import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.MonitorTeacherItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.view.XListView;

public class MonitorTeacherActivity extends BaseActivity implements AdapterView.OnItemClickListener ,MonitorTeacherItemAdapter.InnerItemOnclickListener{

	Context mContext;
	private ProjectInfo projectInfo;
	private MonitorPaperInfo monitorPaperInfo;
	private MonitorQuestionInfo monitorQuestionInfo;
	private MonitorTeacherItemAdapter adapter;
	private NanHaoService mNanHaoService;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_monitor_teacher);
		projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		monitorPaperInfo = (MonitorPaperInfo) getIntent().getSerializableExtra("monitorPaperInfo");
		// All three extras are read by findViewById and by the background task, so each must be
		// supplied.
		monitorQuestionInfo = (MonitorQuestionInfo) getIntent().getSerializableExtra("monitorQuestionInfo");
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
		tv.setText("教师评卷进度");
		
		TextView projectName_TV=(TextView) findViewById(R.id.Monitor_Teacher_ProjectName_TV);
		projectName_TV.setText(projectInfo.getProjectname()+"\n"+monitorPaperInfo.getSubject()+monitorQuestionInfo.getRealname()+"题");
		
		mXListView = (XListView) findViewById(R.id.Exam_Monitor_TeacherLV);
		adapter=new MonitorTeacherItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
		
		//从服务器获取教师评卷进度数据
		getMonitorTeacherInfos();
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	

	@Override
	public void itemClick(View v) {

	}

	/**教师评卷进度列表*/
	private void getMonitorTeacherInfos() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
                //调用接口函数
				UserInfo userInfo=mNanHaoService.GetUserInfo();
				userInfo.setUsersubjectid(monitorPaperInfo.getId()+"");
				NanHaoService.setmUserInfo(userInfo);
				return mNanHaoService.GetTeacherProgressInfo(monitorQuestionInfo.getQueid()+"");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					//更新成功，在列表中添加数据，刷新列表
					adapter.addData(mNanHaoService.getTeacherProgressInfoList());
					mXListView.setPullLoadEnable(false);
					mXListView.setPullRefreshEnable(false);
				}else{
					//更新失败，提示
					CommonUtil.getToastInstance(MonitorTeacherActivity.this,mNanHaoService.getMessage(),Color.RED).show();
				}
				// These stop calls end any load or refresh indicator whether or not the call
				// succeeded.
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		}.execute();
	}

}
