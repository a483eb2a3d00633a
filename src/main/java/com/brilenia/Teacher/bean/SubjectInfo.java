/*
 * Serializable holder for a subject's id and name.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;

public class SubjectInfo implements Serializable {
	public int id;
	public String name;
}
