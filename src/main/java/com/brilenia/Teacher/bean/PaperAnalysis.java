/*
 * Pairs an err code and errmsg text with a list of PaperAnalysisInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class PaperAnalysis {
	public int err;
	public String errmsg;
	public List<PaperAnalysisInfo> data;

}
