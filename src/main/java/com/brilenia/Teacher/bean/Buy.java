/*
 * Wraps one BuyInfo record with an err code and errmsg text.
 */
package com.brilenia.Teacher.bean;

public class Buy {
	public int err;
	public String errmsg;
	public BuyInfo data;
}
