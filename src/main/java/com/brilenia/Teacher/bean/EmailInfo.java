/*
 * Serializable mail record with teacher and student ids, a title, content, creation time, student
 * name, an rstate string and a mailSub list of EmailReplyInfo replies.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class EmailInfo implements Serializable {
	private static final long serialVersionUID = 3366899854521L;
	public int id;// 邮件编号
	public int teacherId;// 邮件发送老师编号。
	public int studentId;// 邮件接收学生编号
	public String title;// 邮件标题
	public String content;// 邮件内容
	public String createtime;// 邮件创建时间
	public String studentName;// 学生姓名
	public String rstate;
//1表示正论阅读1
	public List<EmailReplyInfo> mailSub;
}
