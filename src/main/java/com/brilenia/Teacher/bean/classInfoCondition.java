/*
 * Serializable class entry with an id, a name and its list of UtilInfo subjects.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按年纪班级列出来的班级信息
 */
public class classInfoCondition implements Serializable {
	public int id;
	public String name;
	public List<UtilInfo> subjectInfos;
}
