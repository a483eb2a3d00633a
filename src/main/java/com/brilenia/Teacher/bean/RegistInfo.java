package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class RegistInfo implements Serializable {
	/**
	 * Changing this value makes RegistInfo objects serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 223366974251L;
	public int id;// 编号
	public String name;// 老师名字
	public String username;// 老师用户名
	public String password;// 密码
	public String phonenumber2;// 老师电话
	public String classes;// 老师所带班级
	public String invitedcode;// 老师邀请码
	public int classesId;// 老师所教班级编号
	public String expTime;// 老师到期间
	public String createTime;// 老师创建时间
	public int teacherId;// 教师编号
	public String paystate;// 支付状态
	public String studentName;// 学生姓名
	public String studentNumber;// 学生学号

}
