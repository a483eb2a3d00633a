/*
 * Pairs an err code and errmsg text with a list of NotificationInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Notification {
	public int err;
	public String errmsg;
	public List<NotificationInfo> data;
}
