/*
 * Plain bean for one exam-list entry. It holds the exam date, project, subject and question names,
 * the subject status, the subject id, and questionnumber. It also holds two progress objects, one
 * ArbitrateWorkprogressInfo and one WorkprogressInfo, that callers fill in through their getters.
 */
package com.FenveNia.NanHaoService.FormatBean;

import com.FenveNia.NanHaoService.ArbitrationBean.ArbitrateWorkprogressInfo;

public class ExamListInfo{

    private  String examdate;
    private  String projectname;
    private  String subjectname;
    private  String subjectstatus;
    private  String questionname;
    /**
     * The ints are 0 until set, so 0 cannot be told apart from a value that was never assigned.
     */
    private  int subjectid;
    private  int questionnumber;
    /**
     * Created with the bean, so getArbitrateWorkprogressInfo returns an object that can be filled
     * in directly. It returns null only after the setter has been passed null. The setter replaces
     * the reference rather than copying into the existing object.
     */
    private ArbitrateWorkprogressInfo arbitrateWorkprogressInfo = new ArbitrateWorkprogressInfo();
    /**
     * Also created up front for the same reason. Code that kept the old reference sees no updates
     * after setWorkprogressInfo swaps it out.
     */
    private WorkprogressInfo workprogressInfo = new WorkprogressInfo();

    public String getSubjectstatus() {
        return subjectstatus;
    }

    public void setSubjectstatus(String subjectstatus) {
        this.subjectstatus = subjectstatus;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getQuestionname() {
        return questionname;
    }

    public void setQuestionname(String questionname) {
        this.questionname = questionname;
    }

    public int getQuestionnumber() {
        return questionnumber;
    }

    public void setQuestionnumber(int questionnumber) {
        this.questionnumber = questionnumber;
    }

    public ArbitrateWorkprogressInfo getArbitrateWorkprogressInfo() {
        return arbitrateWorkprogressInfo;
    }

    public void setArbitrateWorkprogressInfo(ArbitrateWorkprogressInfo arbitrateWorkprogressInfo) {
        this.arbitrateWorkprogressInfo = arbitrateWorkprogressInfo;
    }

    public WorkprogressInfo getWorkprogressInfo() {
        return workprogressInfo;
    }

    public void setWorkprogressInfo(WorkprogressInfo workprogressInfo) {
        this.workprogressInfo = workprogressInfo;
    }
}
