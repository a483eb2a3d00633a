/*
 * Plain bean for one question's progress. It holds the queid, question name, taskcount,
 * wanchengcount, needzongcai, a float ratio, and a list of TeacherProgressInfo entries. Nothing
 * here computes ratio from the counts.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.util.List;

public class ExamProgressInfo {

    /**
     * Boxed Integer fields stay null until set. A caller that unboxes one of them into an int
     * before it is set gets a NullPointerException.
     */
    private Integer queid;
    private String questionname;
    private Integer taskcount;
    private Integer wanchengcount;
    private Integer needzongcai;
    /**
     * A primitive float, so unlike the Integer fields it reads as 0 rather than null when never
     * set.
     */
    private float ratio;
    /**
     * Null until set; the setter keeps the caller's list reference.
     */
    private List<TeacherProgressInfo> teacherProgressInfoList;

    public Integer getQueid() {
        return queid;
    }

    public void setQueid(Integer queid) {
        this.queid = queid;
    }

    public String getQuestionname() {
        return questionname;
    }

    public void setQuestionname(String questionname) {
        this.questionname = questionname;
    }

    public Integer getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(Integer taskcount) {
        this.taskcount = taskcount;
    }

    public Integer getWanchengcount() {
        return wanchengcount;
    }

    public void setWanchengcount(Integer wanchengcount) {
        this.wanchengcount = wanchengcount;
    }

    public Integer getNeedzongcai() {
        return needzongcai;
    }

    public void setNeedzongcai(Integer needzongcai) {
        this.needzongcai = needzongcai;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public List<TeacherProgressInfo> getTeacherProgressInfoList() {
        return teacherProgressInfoList;
    }

    public void setTeacherProgressInfoList(List<TeacherProgressInfo> teacherProgressInfoList) {
        this.teacherProgressInfoList = teacherProgressInfoList;
    }
}
