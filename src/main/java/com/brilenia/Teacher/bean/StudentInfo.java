package com.brilenia.Teacher.bean;

public class StudentInfo {

	// classId:学生班级编号;gradeId:学生年级编号;telephoneNumber:学生手机号码;studentName:学生姓名;studentNumber:
	// 学生学号

	public String telephoneNumber;
	/**
	 * Kept as a String so that leading zeros survive.
	 */
	public String studentNumber;
	public String studentName;
	public int classId;
	public int gradeId;

	public int countPraise; // 单选
	public double praisePercentage; // 点赞比例
	public int count; // 发送消息数量
	public double mark; // 去年最后一次的分数
	/**
	 * type is a String, so compare "0" and "1" with equals.
	 */
	public String type; // type=0 进入
						// type=1未进入

}
