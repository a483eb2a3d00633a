/*
 * Serializable message record whose classes, receiveSMS and receiveMSG strings each pack several
 * ids joined by |. String.split treats its argument as a regex, so escape the bar as \\| when
 * reading them.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class GradeInfo implements Serializable {
	private static final long serialVersionUID = 22222211155551L;
	// id:消息编号:teacherId:发布消息老师编号;title:发布消息标题;content:发布消息内容;classes:发布消息接受班级编号以|隔开;createtime:发布消息时间
	public int id;
	public String name;
	public int teacherId;
	public String title;
	public String content;
	public String classes;
	public String createtime;
	public String receiveSMS;// 接收短信id1|接收短信id2......
	public String receiveMSG;// 接收微信id1|接收微信id2......

}
