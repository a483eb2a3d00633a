/*
 * Pairs an err code and errmsg text with a list of ProjectInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Project {
	public int err;
	public String errmsg;
	public List<ProjectInfo> data;

}
