/*
 * Plain holder for a course's id and name, plus its creating student and teacher ids.
 */
package com.brilenia.Teacher.bean;

public class ClassInfo {
	// id:课程编号;name:课程名称;studentId:创建课程学生编号;teacherId:创建课程老师编号
	public int id;
	public String name;
	public int studentId;
	public int teacherId;

}
