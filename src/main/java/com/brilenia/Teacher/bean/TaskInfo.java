/*
 * Serializable task record whose classes, receiveSMS and receiveMSG strings each pack several ids
 * joined by |. When splitting them, escape the bar as \\|, because String.split reads its argument
 * as a regex.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 22222211155551L;
	// id:任务编号:teacherId:发布任务老师编号;title:发布任务标题;content:发布任务内容;classes:发布任务接受班级编号以|隔开;createtime:发布任务时间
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
