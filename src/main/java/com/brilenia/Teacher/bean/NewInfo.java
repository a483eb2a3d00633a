/*
 * Links a studentId and a moduleId to an isNew flag.
 */
package com.brilenia.Teacher.bean;

public class NewInfo {
	public int id;
	public int studentId;
	public int moduleId;
	public int isNew; // 0 无新  1 有新  
}
