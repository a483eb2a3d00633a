/*
 * Pairs err and errmsg with a LoginInfo taken from the bean1 package, not this package's
 * LoginInfo.
 */
package com.brilenia.Teacher.bean;

public class Login {
	public int err;
	public String errmsg;
	public com.brilenia.Teacher.bean1.LoginInfo data;

}
