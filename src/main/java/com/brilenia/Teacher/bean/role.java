/*
 * Pairs err and errmsg with one UtilInfo as data.
 */
package com.brilenia.Teacher.bean;

public class role {
	public int err;
	public String errmsg;
	public UtilInfo data;
}
