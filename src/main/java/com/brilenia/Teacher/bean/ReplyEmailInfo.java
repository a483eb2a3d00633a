/*
 * Plain reply record with mailbox, teacher and student ids, content and time.
 */
package com.brilenia.Teacher.bean;

public class ReplyEmailInfo {
	public int id;
	public int teacherId;
	public int studentId;
	public int mailboxId;
	public String content;
	public String createtime;
}
