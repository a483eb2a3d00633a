/*
 * Shows the marking progress of each question within one subject of one exam project. The project
 * and the chosen subject entry come from intent extras set by the subject screen; loadViewLayout
 * reads them, and findViewById, which needs them, shows the project name over the subject name,
 * builds the list and starts a fetch keyed by the subject entry's id. On success the adapter gets
 * the service's question list; a tapped question opens the teacher progress screen carrying all
 * three objects.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.MonitorPaperInfo;
import com.FenveNia.NanHaoService.FormatBean.MonitorQuestionInfo;
import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.MonitorQuestionItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.view.XListView;

public class MonitorQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener,MonitorQuestionItemAdapter.InnerItemOnclickListener{

	Context mContext;
	private ProjectInfo projectInfo;
	private MonitorPaperInfo monitorPaperInfo;
	private MonitorQuestionItemAdapter adapter;
	private NanHaoService mNanHaoService;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_monitor_question);
		projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		// Both extras must be present, since the header text and the query read from them.
		monitorPaperInfo = (MonitorPaperInfo) getIntent().getSerializableExtra("monitorPaperInfo");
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
		tv.setText("小题评卷进度");
		
		TextView projectName_TV=(TextView) findViewById(R.id.Monitor_Question_ProjectName_TV);
		// The newline puts the subject on a second line under the project name.
		projectName_TV.setText(projectInfo.getProjectname()+"\n"+monitorPaperInfo.getSubject());
		
		mXListView = (XListView) findViewById(R.id.Exam_Monitor_QuestionLV);
		adapter=new MonitorQuestionItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
		
		//从服务器获取小题评卷进度数据
		getMonitorQuestionInfos();
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//获取选中的小题评卷进度信息
		MonitorQuestionInfo monitorQuestionInfo=(MonitorQuestionInfo) adapter.getItem(position-1);
		startActivity(new Intent(getApplicationContext(), MonitorTeacherActivity.class)
		.putExtra("projectInfo", projectInfo)
		.putExtra("monitorPaperInfo", monitorPaperInfo)
		.putExtra("monitorQuestionInfo", monitorQuestionInfo));
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}
	

	@Override
	public void itemClick(View v) {

	}

	/**小题评卷进度列表*/
	private void getMonitorQuestionInfos() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
                //调用接口函数
				return mNanHaoService.GetMonitorPaperdetailjindu(monitorPaperInfo.getId());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					//更新成功，在列表中添加数据，刷新列表
					adapter.addData(mNanHaoService.getMonitorQuestionInfos());
					// Pull actions are disabled only on success, and the stop calls below run for
					// both outcomes.
					mXListView.setPullLoadEnable(false);
					mXListView.setPullRefreshEnable(false);
				}else{
					//更新失败，提示
					CommonUtil.getToastInstance(MonitorQuestionActivity.this,mNanHaoService.getMessage(),Color.RED).show();
				}
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		}.execute();
	}

}
