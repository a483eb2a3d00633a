/*
 * Pairs an err code and errmsg text with a list of StudentInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Student {
	public int err;
	public String errmsg;
	public List<StudentInfo> data;

}
