/*
 * Pairs a ret code and msg with one StartInfo; it uses ret/msg rather than err/errmsg.
 */
package com.brilenia.Teacher.bean;

public class Start {
	public String msg;
	public int ret;
	public StartInfo data;

}
