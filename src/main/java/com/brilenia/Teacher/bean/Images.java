/*
 * Pairs an err code and errmsg text with an ArrayList of plain strings.
 */
package com.brilenia.Teacher.bean;

import java.util.ArrayList;

public class Images {
	public int err;
	public String errmsg;
	public ArrayList<String> data;
}
