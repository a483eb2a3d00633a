/*
 * Serializable per-student score row with current and earlier grade and class ranks, a level, the
 * class, an image path, small-question text fields, and paper and project ids. Its studentId is a
 * String, unlike the int ids in the other beans.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
	public String studentId;
	public String studentName;
	public double score;
	public int gradeRank;
	public int classRank;
	public int gradeRankBefore;
	public int classRankBefore;
	public String level;
	public int classId;
	public String className;
	public String imgPathStr;
	public String smallQuestionSubject;
	public String smallQuestionObject;
	public String smallQuestionAnawer;
	public int paperId;
	public String paperType;
	public String paperName;
	public int projectId;

}
