/*
 * Lets a teacher write and send a notification. The publish button reads the title and content
 * fields and refuses to send when either is empty. Otherwise it posts teacherId, title, content
 * and DBName to the sendNotice endpoint. When the response has err 0, it sets
 * NotificationActivity.isRefresh so the list reloads on return, then closes this screen. Any other
 * err value shows the server's errmsg and keeps the typed text.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Result;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishNotificationActivity extends BaseActivity implements OnClickListener {

	private EditText et_title;
	private EditText et_content;
	/**
	 * Copied from the edit fields at click time and read by publishNoti when it builds the
	 * request.
	 */
	private String title;
	private String content;
	private String tag = "PublishNotificationActivity";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.publish_notification);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.notification_title_text);
		et_title = (EditText) findViewById(R.id.et_publish_noti_title);
		et_content = (EditText) findViewById(R.id.et_publish_noti_content);
		findViewById(R.id.notification_publish).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.notification_publish:
			title = et_title.getText().toString();
			content = et_content.getText().toString();
			// Both fields must pass StringUtil.isNull as non-empty; otherwise one toast covers
			// either missing field.
			if (!StringUtil.isNull(title) && !StringUtil.isNull(content)) {
				startProgressDialog();
				publishNoti();
			} else {
				showShortToast(R.string.noti_content_null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发布通知
	 */
	private void publishNoti() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/AppInterface/sendNotice.html");
		Map<String, String> dataMap = new HashMap<String, String>();
		// Concatenation with "" turns USERID into the string the request map needs.
		dataMap.put("teacherId", "" + USERID);
		dataMap.put("title", title);
		dataMap.put("content", content);
		dataMap.put("DBName", DBNAME);
		requestVo.requestDataMap = dataMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d(tag, "发布通知的结果：\n" + response);
				Result result = new Gson().fromJson(response, Result.class);
				if (result.err == 0) {
					// The progress dialog started in onClick is stopped on both the success and
					// error paths.
					stopProgressDialog();
					showShortToast(R.string.publish_noti_success);
					// Set before closing, so the list's onResume sees it and reloads from page 1.
					NotificationActivity.isRefresh = true;
					myfinish();
				} else {
					stopProgressDialog();
					showShortToast(result.errmsg);
				}
			}
		});
	}
}
