/*
 * Shows the logged-in student's scores as a paged list, 20 rows per page, with pull-to-refresh and
 * load-more. processLogic loads the first page. onRefresh resets pageNow to 1 and replaces the
 * rows, while onLoadMore increments pageNow and appends. The single reply callback uses isMore to
 * decide between appending and replacing. It also shows or hides the footer and the no-data view,
 * and on a server error it undoes the page increment. Tapping a row opens GradeDetialActivity with
 * that GradeInfo.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.GradeAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Grade;
import com.brilenia.Teacher.bean.GradeInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 成绩页面
 * 
 */
public class GradeActivity extends BaseActivity implements OnClickListener,IXListViewListener{

	private String tag = "GradeActivity";
	private GradeAdapter adapter;

	/**
	 * Set by onRefresh or onLoadMore before each request, so the shared callback knows whether the
	 * reply is a new first page or an extra page.
	 */
	private boolean isMore ;
	/**
	 * Page number sent as PageNow. It starts at 1 and goes back to 1 on every refresh.
	 */
	private int pageNow = 1;
	private View ll_noData;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.grade);
	}

	@Override
	protected void processLogic() {
        getData();
	}


	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.grade_title_text);
		mXListView = (XListView) findViewById(R.id.grade_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new GradeAdapter();
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is one less than the list position, so position 1 opens item
				// 0.
				GradeInfo info = (GradeInfo) adapter.getItem(position-1);
				startActivity(new Intent(getApplicationContext(),GradeDetialActivity.class)
				.putExtra("info", info));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		ll_noData = findViewById(R.id.ll_nodata);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back://返回
			myfinish();
			break;
		}
	}

	private void getData() {
			isLogin();
			RequestVo requestVo =  new RequestVo();
			requestVo.context = this;
			requestVo.requestUrl =  MyApplication.getInstance().domainName
					.concat("/Interface/studentScore.html");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("studentId", USERID+"");
			// This page size must match the 20 checked in the callback; a reply with fewer rows is
			// treated as the last page.
			map.put("PageSize", "20");
			map.put("PageNow", pageNow+"");
			requestVo.requestDataMap = map;

			getDataFromServer(requestVo,
					new DataCallback<String>() {

						@Override
						public void processData( String response , boolean isSucceed) {
							LogUtil.d(tag, " 成绩列表的结果：\n"+response);
							Gson gson = new Gson();
							//解析出自定义对象
							Grade p = gson.fromJson(response, Grade.class);
							// A reply that fails to parse or has no data list falls to the else
							// branch, which shows the no-data view and switches loading more off.
							if(p != null && p.data != null){
								ll_noData.setVisibility(View.GONE);
								if(p.err == 0){
									// An empty first page shows the no-data view, while an empty
									// extra page keeps the rows already shown.
									if(p.data.size() == 0 && !isMore){
										ll_noData.setVisibility(View.VISIBLE);
									}
									
									// With 45 rows the replies hold 20, 20 and 5 rows. The third
									// one removes the footer, stops load-more and shows the "all
									// data" toast.
									if(p.data.size() < 20){
										mXListView.removeFooterView(mXListView.mFooterView);
										mXListView.setPullLoadEnable(false);
										// The toast is skipped only when the very first page is
										// empty, since the no-data view already covers that case.
										if(p.data.size() != 0 || isMore){
											showShortToast(R.string.data_all);
										}
									}else {
										// Puts the footer back if an earlier short page removed
										// it, for example after a refresh finds more rows.
										if(mXListView.getFooterViewsCount() == 0){
											mXListView.addFooterView(mXListView.mFooterView);
										}
										mXListView.setPullLoadEnable(true);
									}
									if(isMore){
										adapter.addData(p.data);
									}else {
										adapter.updateData(p.data);
									}
									
									
									stopProgressDialog();

								}else {
									stopProgressDialog();
									if(isMore){
										// Undoing the increment means the next load-more asks for
										// the same page again.
										pageNow--;
									}
									showShortToast(p.errmsg);
								}
								// Stops both the refresh and load-more indicators and updates the
								// shown refresh time, whether the request succeeded or failed.
								onLoad();
							}else {
								stopProgressDialog();
								mXListView.removeFooterView(mXListView.mFooterView);
								mXListView.setPullLoadEnable(false);
								onLoad();
								showShortToast(R.string.no_push_msg);
								ll_noData.setVisibility(View.VISIBLE);
								return;
							}
						}
			});
	}

	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		// Formats the current time for the pull-to-refresh header.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss  ");
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		mXListView.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		startProgressDialog();
		isMore = false;
		pageNow = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		startProgressDialog();
		isMore = true;
		// The page is incremented before the request and put back by the callback if the server
		// returns an error.
		pageNow ++ ;
		getData();
	}
}
