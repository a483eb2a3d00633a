package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 3336991L;
	public int id;// 编号
	// id:账号编号;name:姓名;username:用户名;password:密码;teacherPhone:教师电话;phonenumber2:电话号码;classes:班级;invitedcode:邀请码;
	// schoolName:学校名称：schoolArea:所在区域;classesId:班级编号;expTime:到期时间;productType:有限,教师;paystate:支付状态;createTime:创建日期;goldCount:总金币数量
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
	public String teacherPhone;// 老师电话
	public String schoolName;// 学校名字
	public String schoolArea;// 学校区域
	/**
	 * This is an int, while BuyInfo.goldCount is a double; converting between them needs a cast
	 * that drops the fraction, so 2.5 becomes 2.
	 */
	public int goldCount;// 总金币数量
	public String productType;// 产品类型有限：test：教师
	public String studentName;// 学生姓名
	public String teaname;// 老师名字
	public String studentNumber;// 学生学号

}
