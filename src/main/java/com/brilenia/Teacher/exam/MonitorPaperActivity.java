/*
 * Shows the per-subject marking progress of one exam project passed in by the "projectInfo" extra.
 * loadViewLayout reads that extra and the application's shared service, and findViewById, which
 * depends on both, titles the screen, builds the list and starts the background fetch. The fetched
 * entries land in the adapter, and a tap opens the question-level screen with the project and the
 * chosen subject entry.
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
import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.MonitorPaperItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.view.XListView;

public class MonitorPaperActivity extends BaseActivity implements AdapterView.OnItemClickListener ,MonitorPaperItemAdapter.InnerItemOnclickListener{

	Context mContext;
	private ProjectInfo projectInfo;
	private MonitorPaperItemAdapter adapter;
	private NanHaoService mNanHaoService;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_monitor_paper);
		// The screen needs this extra: findViewById reads the project name from it, and the fetch
		// uses its project id.
		projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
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
		tv.setText("科目阅卷进度");
		
		TextView projectName_TV=(TextView) findViewById(R.id.Monitor_Paper_ProjectName_TV);
		projectName_TV.setText(projectInfo.getProjectname());
		
		mXListView = (XListView) findViewById(R.id.Exam_Monitor_PaperLV);
		adapter=new MonitorPaperItemAdapter(mContext);
		adapter.setOnInnerItemOnClickListener(this);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
		
		//从服务器获取科目阅卷进度数据
		getMonitorPaperInfos();
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//获取选中的科目阅卷进度信息
		MonitorPaperInfo monitorPaperInfo=(MonitorPaperInfo) adapter.getItem(position-1);
		startActivity(new Intent(getApplicationContext(), MonitorQuestionActivity.class)
		.putExtra("projectInfo", projectInfo)
		.putExtra("monitorPaperInfo", monitorPaperInfo));
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}
	

	@Override
	public void itemClick(View v) {

	}

	/**科目阅卷进度列表*/
	private void getMonitorPaperInfos() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
                //调用接口函数
				return mNanHaoService.GetMonitorProjectdetailjindu(projectInfo.getProjectid());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					//更新成功，在列表中添加数据，刷新列表
					adapter.addData(mNanHaoService.getMonitorPaperInfos());
					// Pulling to load or refresh is turned off only after a successful load; on
					// failure the list keeps its previous pull settings.
					mXListView.setPullLoadEnable(false);
					mXListView.setPullRefreshEnable(false);
				}else{
					//更新失败，提示
					CommonUtil.getToastInstance(MonitorPaperActivity.this,mNanHaoService.getMessage(),Color.RED).show();
				}
				// Both outcomes end any running load or refresh indicator.
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
			}
		}.execute();
	}

}
