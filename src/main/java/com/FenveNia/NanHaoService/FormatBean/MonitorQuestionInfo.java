/*
 * Serializable bean for one question-monitoring row. It holds the queid, realname, taskcount,
 * wanchengcount, needzongcai and a float ratio.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.io.Serializable;

public class MonitorQuestionInfo implements Serializable {
    private int queid;
    private String realname;
    /**
     * The three counts are Strings rather than numbers; callers that need numbers must parse them
     * and must handle null.
     */
    private String taskcount;
    private String wanchengcount;
    private String needzongcai;
    private float ratio;

    public int getQueid() {
        return queid;
    }

    public void setQueid(int queid) {
        this.queid = queid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(String taskcount) {
        this.taskcount = taskcount;
    }

    public String getWanchengcount() {
        return wanchengcount;
    }

    public void setWanchengcount(String wanchengcount) {
        this.wanchengcount = wanchengcount;
    }

    public String getNeedzongcai() {
        return needzongcai;
    }

    public void setNeedzongcai(String needzongcai) {
        this.needzongcai = needzongcai;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
