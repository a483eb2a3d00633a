/*
 * Pairs an err code and errmsg text with a list of ManyScoreAnalysisInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class ManyScoreAnalysis {
	public int err;
	public String errmsg;
	public List<ManyScoreAnalysisInfo> data;

}
