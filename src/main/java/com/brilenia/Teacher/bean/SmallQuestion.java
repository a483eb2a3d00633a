/*
 * Pairs err and errmsg with one SmallQuestionInfo as data.
 */
package com.brilenia.Teacher.bean;

public class SmallQuestion {
	public int err;
	public String errmsg;
	public SmallQuestionInfo data;

}
