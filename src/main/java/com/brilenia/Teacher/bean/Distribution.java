/*
 * Pairs an err code and errmsg text with a list of DistributionInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Distribution {
	public int err;
	public String errmsg;
	public List<DistributionInfo> data;

}
