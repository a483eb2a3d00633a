package com.brilenia.Teacher.bean;

import java.io.Serializable;

/**
 * Login.data uses bean1's LoginInfo, not this class. Changing serialVersionUID makes copies
 * serialized earlier unreadable.
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 123456789985623L;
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
	public String isHuanXin;// 是否注册环信
	public String isJiaQuan;// 是否注册加圈

	public String studentName;// 学生姓名
	public String teaname;// 老师名字
	public String studentNumber;// 学生学号
	public String schoolName;// 学校名字

}
