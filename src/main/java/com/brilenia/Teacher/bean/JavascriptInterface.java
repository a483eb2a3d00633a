/*
 * Exposes schoolDBname and userName to page script through two getters that carry the WebView
 * JavaScript-interface annotation. The public fields must be set before the page calls the
 * getters.
 */
package com.brilenia.Teacher.bean;

/**
 * 用于加载web视图，传递数据库以及用户名到实现页面
 */

public class JavascriptInterface {

	public String schoolDBname;
	public String userName;

	@android.webkit.JavascriptInterface
	public String getSchoolDBname() {
		return this.schoolDBname;
	}

	@android.webkit.JavascriptInterface
	public String getUserName() {
		return this.userName;
	}

}
