/*
 * Serializable question with its stem, answer, explanation, sub-question label, knowledge id and a
 * list of option strings.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionInfo implements Serializable {
	public int id;
	public String stem;// 题干
	public String answer;// 答案
	public String answer_explain;// 答案解析
	public String questionName_subject;// 小问号
	public int knowledgeId;
	public List<String> options;

}
