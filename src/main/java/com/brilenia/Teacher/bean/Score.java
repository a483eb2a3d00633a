/*
 * Pairs an err code and errmsg text with a list of ScoreInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Score {
	public int err;
	public String errmsg;
	public List<ScoreInfo> data;

}
