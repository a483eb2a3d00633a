/*
 * Serializable pair that sets a student-side ScoreAnalysisInfo against a grade-side one for a
 * single ProjectInfo.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

/**
 * 班级比较，与年级比较，都用此实体
 */
public class ManyScoreAnalysisInfo implements Serializable {
	public ProjectInfo projectInfo;
	public ScoreAnalysisInfo scoreAnalysisInfo_Student;// 某一方面的数据
	public ScoreAnalysisInfo scoreAnalysisInfo_Grade;

}
