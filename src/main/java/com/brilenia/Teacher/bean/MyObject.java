/*
 * Holds a school database name and a user name that only the constructor sets, since there are no
 * setters. Page script reads them back through two getters carrying the WebView
 * JavaScript-interface annotation.
 */
package com.brilenia.Teacher.bean;

/**
 * 用于加载web视图，传递数据库以及用户名到实现页面
 */

public class MyObject {

	private  String schoolDbName;
	private  String userName;
	public MyObject(String schoolDbName,String userName)
	{
		this.schoolDbName=schoolDbName;
		this.userName=userName;
	}
	
	@android.webkit.JavascriptInterface
	public  String getSchoolDbName() {
		return this.schoolDbName;
	}

	@android.webkit.JavascriptInterface
	public String getUserName() {
		return this.userName;
	}

}
