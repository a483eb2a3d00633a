/*
 * Pairs an err code and errmsg text with a list of TaskInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Task {

	public int err;
	public String errmsg;
	public List<TaskInfo> data;

}
