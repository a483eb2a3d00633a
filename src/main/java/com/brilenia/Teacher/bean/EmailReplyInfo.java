/*
 * Serializable reply record that carries its mailboxId, teacher and student ids, content, creation
 * time and a remark.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

/**
 * 邮件回复内容
 */
public class EmailReplyInfo implements Serializable {
	private static final long serialVersionUID = 15623333335599741L;
	public int id;
	public int teacherId;
	public int studentId;
	public int mailboxId;
	public String content;
	public String createtime;
	public String remark;

}
