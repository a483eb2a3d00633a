/*
 * Carries one user's identity, permission, current project, subject and assigned question as plain
 * fields. Each field has a getter and setter that do no checks, so unset strings stay null and
 * userQuestionNumber stays 0.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class UserInfo {

	private String userid;//用户id
	private String username;//用户名称
	private String userpower;//用户权限
	private String usernowproject;//用户当前选择的项目名称
	private String usersubjectid;//用户所在学科的id
	private String usersubject;//用户所在学科名称
	private String userquestion;//用户所属题目
	private int userQuestionNumber;//用户编号

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUserpower(String userpower) {
		this.userpower = userpower;
	}

	public String getUserpower() {
		return userpower;
	}

	/**
	 * This pair is named Usrenowproject while the field is usernowproject, so the JavaBeans
	 * property it exposes is usrenowproject. Code that maps fields by property name must use that
	 * spelling.
	 */
	public void setUsrenowproject(String usernowproject) {
		this.usernowproject = usernowproject;
	}

	public String getUsrenowproject() {
		return usernowproject;
	}

	public void setUsersubjectid(String usersubjectid) {
		this.usersubjectid = usersubjectid;
	}

	public String getUsersubjectid() {
		return usersubjectid;
	}

	public void setUsersubject(String usersubject) {
		this.usersubject = usersubject;
	}

	public String getUsersubject() {
		return usersubject;
	}

	public String getUserquestion() {
		return userquestion;
	}

	public void setUserquestion(String userquestion) {
		this.userquestion = userquestion;
	}

	public int getUserQuestionNumber() {
		return userQuestionNumber;
	}

	public void setUserQuestionNumber(int userQuestionNumber) {
		this.userQuestionNumber = userQuestionNumber;
	}
}
