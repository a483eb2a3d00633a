/*
 * Pairs err and errmsg with one ReplyEmailInfo record as data.
 */
package com.brilenia.Teacher.bean;

public class ReplyEmail {
	public int err;
	public String errmsg;
	public ReplyEmailInfo data;
}
