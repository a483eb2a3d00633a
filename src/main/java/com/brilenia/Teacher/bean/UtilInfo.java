/*
 * Serializable generic pair of an id and a name.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class UtilInfo implements Serializable {
	public int id;
	public String name;
}
