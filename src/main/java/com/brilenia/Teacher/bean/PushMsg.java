package com.brilenia.Teacher.bean;

/**
 * 推送消息实体类
 */
public class PushMsg {

	public int id;// id,数据库中的id号
	public String msg;// msg推送的失败和错误信息
	/**
	 * Unlike the envelopes, this uses ret and msg instead of err and errmsg.
	 */
	public int ret; // 0,0为成功，非0为不成功
	public String users;// 接收信息为接收的学生名字
	public String titleDescript;// 信息接收项目的描述，例如招生简章
	public int status;// 接收数据返回的数据来自与哪个表,值有短信接收，微信接收等
	public String content;// 内容
	public String title;// 标题
	public String appUsername;// 项目的用户名
	public String createtime;// 发布内容的时间
	public int device_type;// 0: android 1: ios

}
