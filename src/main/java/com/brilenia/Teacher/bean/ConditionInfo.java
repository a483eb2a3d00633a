/*
 * Serializable node with an id, a name and its nested classInfoCondition entries.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class ConditionInfo implements Serializable {
	public int id;
	public String name;
	public List<classInfoCondition> classInfos;

}
