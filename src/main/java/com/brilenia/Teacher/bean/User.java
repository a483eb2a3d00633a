/*
 * Pairs err and errmsg with one UserInfo record as data.
 */
package com.brilenia.Teacher.bean;

public class User {
	public int err;
	public String errmsg;
	public UserInfo data; // 保存成功，err=0,保存成功

}
