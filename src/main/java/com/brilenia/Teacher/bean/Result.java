/*
 * Carries only an err code and errmsg text, with no data payload.
 */
package com.brilenia.Teacher.bean;

public class Result {
	public int err;
	public String errmsg;
}
