/*
 * code and url are static, so every instance shares them, unlike filePath and versionCode.
 */
package com.brilenia.Teacher.bean;

public class StartInfo {
	public String filePath;
	public int versionCode;
	public static int code; // 0 不更新  1 提示更新
	public static String url;

}
