/*
 * Serializable band with a label plus grade and class counts and totals.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class SegmentationInfo implements Serializable {
	public String segmentation;
	public int sumGrade;// 年纪人数
	public int sumClass;
	public int totalGrade;
	public int totalClass;

}
