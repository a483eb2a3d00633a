/*
 * Pairs an err code and errmsg text with a list of ConditionInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class ConditionWPCJ {
	public int err;
	public String errmsg;
	public List<ConditionInfo> data;
}
