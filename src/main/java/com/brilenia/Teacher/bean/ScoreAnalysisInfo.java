/*
 * Serializable statistics for one class and one subject: student count, average, maximum,
 * difficulty, pass, good, excellent and low rates, standard score, deviation and an orderBy value.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class ScoreAnalysisInfo implements Serializable {
	public int orderBy;
	public int studentCount;
	public double averageScore;
	public double difficulty;
	public double maxScore;
	public double passRate;
	public double excellentRate;
	public double standardScore;
	public double standardDeviation;
	public double goodRate;
	public double lowRate;
	public ClassInfo classInfo;
	public SubjectInfo subjectInfo;

}
