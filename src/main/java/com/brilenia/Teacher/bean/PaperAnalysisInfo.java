/*
 * Serializable per-question statistics: average and full marks, difficulty, discrimination,
 * correct rate, deviation, answer key, options, banded segmentation and the QuestionInfo itself.
 * The rate fields are fractions from 0 to 1, so for display a 0.75 becomes 75%.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class PaperAnalysisInfo implements Serializable {
	public String questionsNumberParent;// 小题号
	public String questionsNumber;// 小问号
	public String questionId;// 问题编号
	public double averageMark;// 平均得分
	public double fullMark;// 满分值
	public double degreeOfDifficulty;// 难易度(0-1之间)
	public double discriminativePower;// 区分度(0-1之间)
	public double rightKeyRate;// 正答率(0-1之间)
	public double standardDeviation;// 标准差
	public String rightKey;// 正确答案字母
	public String optionInfo;// 选项
	public List<SegmentationInfo> segmentation;// 0-1内，每个0.2一级的比例
	public QuestionInfo questionInfo;

}
