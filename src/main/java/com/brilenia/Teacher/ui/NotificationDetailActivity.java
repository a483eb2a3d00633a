/*
 * Shows one notification passed in the Intent as the serializable extra "info". It sets the title
 * and date1 text views and renders the content HTML in a WebView with JavaScript off and zoom
 * enabled. findViewById configures the WebView settings before processLogic loads content into it.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean1.NotificationInfo;

public class NotificationDetailActivity extends BaseActivity implements OnClickListener {

	private NotificationInfo info;
	private TextView title;
	private TextView time;
	private TextView classes;
	private WebView content;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.notification_detail);
		// Read here so the data is ready for processLogic. With no "info" extra this is null and
		// processLogic would fail on it; NotificationActivity always supplies one.
		info = (NotificationInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {
		title.setText(info.title);
		time.setText(info.date1);
		// With a null base URL and a null MIME type, the WebView treats the content as text/html,
		// decoded as UTF-8.
		content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.notifi_detail_title_text);

		title = (TextView) findViewById(R.id.tv_notifi_detail_title);
		time = (TextView) findViewById(R.id.tv_notifi_detail_time);

		content = (WebView) findViewById(R.id.webview_notifi_detail);

		WebSettings settings = content.getSettings();
		// SINGLE_COLUMN reflows the content to the screen width, so wide notification HTML needs
		// no sideways scrolling.
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); // 适应屏幕大小
		settings.setJavaScriptEnabled(false); // 设置web页不执行JavaScript, 默认false
		// 设置webivew是否支持缩放
		settings.setSupportZoom(true);
		settings.setDefaultZoom(ZoomDensity.FAR); // 设置默认放大倍数
		// 设置是否启用内置的缩放控件, true 为启用, false 为禁用, 此选项默认false
		settings.setBuiltInZoomControls(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;

		default:
			break;
		}
	}

}
