/*
 * Shows one grade entry from a GradeInfo passed as the serialized "info" intent extra: its title,
 * creation time and HTML content inside a WebView. loadViewLayout reads the extra, findViewById
 * binds the views and sets up the WebView, and processLogic fills them in, so processLogic needs
 * both of the others to have run first. Tapping the back icon calls myfinish.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.GradeInfo;

/**
 * Class Name : GradeDetialActivity
 */
public class GradeDetialActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private TextView time;
	private WebView content;
	private GradeInfo info;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.grade_detail);
		// The launching intent must carry a GradeInfo under "info", because processLogic reads its
		// fields without a null check.
		info = (GradeInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {
		title.setText(info.title);
		// The creation time is shown after the grade_time label string, with no separator added
		// between them.
		time.setText(getString(R.string.grade_time) + info.createtime);
		// The content string is loaded as a page with a null base URL and a null MIME type,
		// decoded as utf-8, so it is rendered as markup rather than plain text.
		content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.grade_detail_title_text);
		title = (TextView) findViewById(R.id.tv_task_detail_title);
		time = (TextView) findViewById(R.id.tv_task_detail_time);
		content = (WebView) findViewById(R.id.webview_task_detail);
		WebSettings webSettings = content.getSettings();
		// The wide viewport and overview mode work together here: the page is laid out at its own
		// width and then scaled out to fit the screen.
		webSettings.setUseWideViewPort(true);//方便解决适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);//方便解决适应屏幕宽度
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 设置支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		}
	}

}
