/*
 * Serializable holder for a project's id, name and date string.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class ProjectInfo implements Serializable {
	// id:项目编号;name:项目名称;date:项目时间
	public int id;
	public String name;
	public String date;
}
