/*
 * Serializable bean describing one project: its int id, name, grade, type, exam date, subjects and
 * a float ratio. Every value is stored and returned as given.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.io.Serializable;

public class ProjectInfo implements Serializable {
    private int projectid;
    private String projectname;
    private String projectgrade;
    private String projecttype;
    /**
     * A String, so no date format is parsed or checked here.
     */
    private String examdate;
    /**
     * A single String, not a list; any splitting into separate subjects happens elsewhere.
     */
    private String subjects;
    /**
     * 0 until set; nothing here calculates it.
     */
    private float ratio;

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProjectgrade() {
        return projectgrade;
    }

    public void setProjectgrade(String projectgrade) {
        this.projectgrade = projectgrade;
    }

    public String getProjecttype() {
        return projecttype;
    }

    public void setProjecttype(String projecttype) {
        this.projecttype = projecttype;
    }

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
