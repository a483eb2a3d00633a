/*
 * Pairs an err code and errmsg text with a list of GradeInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Grade {
	public int err;
	public String errmsg;
	public List<GradeInfo> data;

}
