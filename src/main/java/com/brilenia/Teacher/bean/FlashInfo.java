/*
 * Plain holder for a paper's id, type, title and workfile path.
 */
package com.brilenia.Teacher.bean;

public class FlashInfo {
	// id:试卷编号;type:试卷类别;title:试卷名称;workfile:flash路径
	public int id;
	public String type;
	public String title;
	public String workfile;
}
