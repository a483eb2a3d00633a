/*
 * Serializable bundle of student scores plus four PaperAnalysisInfo lists. There is an Object and
 * a Subject variant, each in a plain form and a Grade-suffixed form.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class SmallQuestionInfo implements Serializable {
	public List<ScoreInfo> scoreInfos;
	public List<PaperAnalysisInfo> paperAnalysisInfosObject;
	public List<PaperAnalysisInfo> paperAnalysisInfosSubject;
	public List<PaperAnalysisInfo> paperAnalysisInfosObjectGrade;
	public List<PaperAnalysisInfo> paperAnalysisInfosSubjectGrade;

}
