/*
 * Pairs an err code and errmsg text with a list of ScoreAnalysisInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class ScoreAnalysis {
	public int err;
	public String errmsg;
	public List<ScoreAnalysisInfo> data;
}
