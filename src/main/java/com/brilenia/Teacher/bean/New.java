/*
 * Pairs an err code and errmsg text with a list of NewInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class New {
	public int err;
	public String errmsg;
	public List<NewInfo> data;

}
