/*
 * Shows a page in a WebView under a title bar whose back icon closes the screen. All setup happens
 * in onCreate, while the BaseActivity template methods stay empty. The title comes from the
 * "title" extra. A non-empty "url" extra is normalised by checkUrl and loaded, and a non-empty
 * "str" extra is loaded as HTML. A MyObject built from login values is exposed to page scripts as
 * "myObj". Link clicks go through CnWirWebViewClient, and the back key walks the WebView history
 * before leaving the screen.
 */
package com.brilenia.Teacher.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.MyObject;
import com.brilenia.Teacher.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 显示加载的webview页面的activity
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private String TAG = "WebViewActivity";

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局文件
		setContentView(R.layout.activity_webview);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		if (getIntent().hasExtra("title")) {
			((TextView) findViewById(R.id.tv_title_text)).setText(getIntent().getStringExtra("title"));
		}
		// 获得WebView对象
		webview = (WebView) findViewById(R.id.webview);
		// 得到WebView的设置对象
		WebSettings settings = webview.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存内容，也不读缓存
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		// 获取网址
		String url = getIntent().getStringExtra("url");
		String str = getIntent().getStringExtra("str");
		// 通过反射禁止 file 页面访问任意来源
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Class<?> clazz = webview.getSettings().getClass();
				Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
				if (method != null) {
					method.invoke(webview.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (url != null && !"".equals(url)) {
			LogUtil.v(TAG, "url=" + url);
			url = checkUrl(url);
			// 加载指定url
			webview.loadUrl(url);
			// 为WebView设置扩展客户端
			webview.setWebViewClient(new CnWirWebViewClient());
		}
		if (str != null && !"".equals(str)) {
			LogUtil.d(TAG, "web=" + str);
			// Only the two entities &lt; and &gt; are decoded, so escaped markup such as
			// "&lt;p&gt;hi&lt;/p&gt;" becomes "<p>hi</p>" before rendering.
			if (str.contains("&lt;")) {
				str = str.replace("&lt;", "<");
			}
			if (str.contains("&gt;")) {
				str = str.replace("&gt;", ">");
			}
			LogUtil.d(TAG, "web=" + str);
			// With a null base URL and a null MIME type the string is rendered as HTML; if a "url"
			// extra was also given, this load is issued after that one.
			webview.loadDataWithBaseURL(null, str, null, "utf-8", null);
		}
		// 获取登录信息
		isLogin();
		MyObject app = new MyObject(DBNAME, ACCONT);
		webview.addJavascriptInterface(app, "myObj");
	}

	/**
	 * 网址不以 file 或 http 开头时补上 http://，过短时返回空串
	 */
	private String checkUrl(String url) {
		if (url.length() < 4) {
			return "";
		}
		String prefix = url.substring(0, 4);
		// The prefix test is case-sensitive, and "http" also matches https URLs.
		if (prefix.equals("file") || prefix.equals("http")) {
			return url;
		} else {
			return "http://" + url;
		}
	}

	/**
	 * webview扩展类
	 */
	private class CnWirWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 同一站点的链接还是在当前的webview里显示，其他站点的链接交给浏览器，不带 myObj 接口
			String host = Uri.parse(url).getHost();
			// A link whose host equals the current page's host loads here; a link without a host
			// or with another host opens in an external app via ACTION_VIEW.
			if (host != null && host.equals(Uri.parse(view.getUrl()).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// Returning true in both branches stops the WebView from also handling the navigation
			// itself.
			return true;
		}
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:// 点击返回
			finish();
			break;
		}
	}

	/**
	 * 设置点下按钮返回上一页
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// 如果是返回键且能够返回
		if (keyCoder == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			// 返回
			webview.goBack();
			// Consumes the key, so the screen stays open while there is history to go back to.
			return true;
		}
		// With no WebView history, the default back handling applies.
		return super.onKeyDown(keyCoder, event);
	}

}
