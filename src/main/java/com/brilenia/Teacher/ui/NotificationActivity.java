/*
 * Shows the teacher's notifications as a paged list, 20 rows per page, with pull-to-refresh and
 * pull-to-load-more. onRefresh and onLoadMore set the shared pageNow and isMore fields and then
 * call getData. getData posts the page request, and its callback either replaces or appends the
 * adapter data depending on isMore. The callback also toggles the no-data view and the footer, and
 * onLoad ends the list's loading state. The static isRefresh flag, which
 * PublishNotificationActivity sets after a successful publish, makes onResume reload from page 1.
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
import com.brilenia.Teacher.adapter.NotificationAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.Notification;
import com.brilenia.Teacher.bean1.NotificationInfo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends BaseActivity implements IXListViewListener, OnClickListener {

	private NotificationAdapter adapter;
	private int pageNow = 1;
	/**
	 * Static so another activity can request a reload; onResume clears it after starting one.
	 */
	public static boolean isRefresh;
	private View ll_noData;
	/**
	 * True while the current request is a load-more, so results are appended and a failure rolls
	 * pageNow back.
	 */
	private boolean isMore;
	private String tag = "NotificationActivity";

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			startProgressDialog();
			isMore = false;
			pageNow = 1;
			getData();
			isRefresh = false;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.notification);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.noti_list_title_text);
		findViewById(R.id.notification_publish).setOnClickListener(this);

		mXListView = (XListView) findViewById(R.id.notification_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new NotificationAdapter(this);
		mXListView.setAdapter(adapter);

		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// List positions run one ahead of adapter indexes, so position 1 opens adapter
				// item 0.
				NotificationInfo info = (NotificationInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(), NotificationDetailActivity.class).putExtra("info",
						info));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		ll_noData = findViewById(R.id.ll_nodata);

	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getData();
	}

	private void getData() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/AppInterface/teacherNotice.html");
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("PageSize", "20");
		// pageNow is already advanced or reset by the caller before this request is built.
		dataMap.put("PageNow", "" + pageNow);
		dataMap.put("DBName", DBNAME);
		requestVo.requestDataMap = dataMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d(tag, "通知列表的结果：\n" + response);

				Notification notification = new Gson().fromJson(response, Notification.class);
				// A null body or null data list skips this block and falls through to the no-data
				// handling at the end.
				if (notification != null && notification.data != null) {
					ll_noData.setVisibility(View.GONE);
					if (notification.err == 0) {

						// An empty first page shows the no-data view; an empty load-more page
						// keeps the rows already shown.
						if (notification.data.size() == 0) {
							if (!isMore) {
								ll_noData.setVisibility(View.VISIBLE);
							}

						}

						// Fewer than 20 rows means this was the last page. For example, a page of
						// 7 removes the footer, stops load-more and toasts that everything is
						// loaded. An empty first page gets no toast.
						if (notification.data.size() < 20) {
							mXListView.removeFooterView(mXListView.mFooterView);
							mXListView.setPullLoadEnable(false);
							if (notification.data.size() != 0 || isMore) {
								showShortToast(R.string.data_all);
							}
						} else {
							// Re-adds the footer only when it is absent, so a full page after a
							// refresh does not attach it twice.
							if (mXListView.getFooterViewsCount() == 0) {
								mXListView.addFooterView(mXListView.mFooterView);
							}
							mXListView.setPullLoadEnable(true);
						}

						if (isMore) {
							adapter.addData(notification.data);
						} else {
							adapter.updateData(notification.data);
						}
						stopProgressDialog();
					} else {
						stopProgressDialog();
						if (isMore) {
							// Undoes the increment from onLoadMore, so the next load-more asks for
							// the same page again.
							pageNow--;
						}
						showShortToast(notification.errmsg);
					}
					onLoad();
					return;
				}
				// Reached when the response parsed to null or had no data list: load-more is
				// disabled and the empty view is shown.
				stopProgressDialog();
				mXListView.removeFooterView(mXListView.mFooterView);
				mXListView.setPullLoadEnable(false);

				onLoad();
				showShortToast(R.string.no_push_msg);
				ll_noData.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.notification_publish:
			startActivity(new Intent(this, PublishNotificationActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新和将时间节点设为当前时间
	 * */
	protected void onLoad() {
		// Runs after every response path, so both the refresh and load-more indicators are always
		// stopped.
		mXListView.stopLoadMore();
		mXListView.stopRefresh();

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date date = new Date(System.currentTimeMillis());
		String refreshTime = format.format(date);
		mXListView.setRefreshTime(refreshTime);
	}

	@Override
	public void onRefresh() {
		startProgressDialog();
		isMore = false;
		// A refresh always restarts at page 1 and replaces the adapter contents.
		pageNow = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		startProgressDialog();
		isMore = true;
		// The page number advances before the request; a server error sends it back in the
		// callback.
		pageNow++;
		getData();
	}

}
