/*
 * Serializable holder for two int counts, taskcount and teamarkcount, both 0 until set;
 * ExamListInfo creates one for each of its instances.
 */
package com.FenveNia.NanHaoService.ArbitrationBean;

import java.io.Serializable;

public class ArbitrateWorkprogressInfo implements Serializable {
    private  int taskcount;
    private int teamarkcount;

    public int getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(int taskcount) {
        this.taskcount = taskcount;
    }

    public int getTeamarkcount() {
        return teamarkcount;
    }

    public void setTeamarkcount(int teamarkcount) {
        this.teamarkcount = teamarkcount;
    }
}
