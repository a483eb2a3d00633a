/*
 * Pairs an err code and errmsg text with a list of ClassInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Classes {
	public int err;
	public String errmsg;
	public List<ClassInfo> data;
}
