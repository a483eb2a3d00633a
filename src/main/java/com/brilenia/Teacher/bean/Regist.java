/*
 * Pairs err and errmsg with one RegistInfo record as data.
 */
package com.brilenia.Teacher.bean;

public class Regist {
	// err=0,注册成功；err=1，注册失败;err=2,登录失败
	public int err;
	public String errmsg;
	public RegistInfo data;
}
