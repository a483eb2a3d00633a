/*
 * Pairs an err code and errmsg text with a list of EmailInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Email {
	public int err;
	public String errmsg;
	public List<EmailInfo> data;
}
