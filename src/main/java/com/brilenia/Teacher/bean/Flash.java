/*
 * Pairs an err code and errmsg text with a list of FlashInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Flash {
	public int err;
	public String errmsg;
	public List<FlashInfo> data;
}
