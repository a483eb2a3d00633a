/*
 * Holds a teacher's two int counts and three string values. Only finishcount can be changed
 * through a setter, and a new instance reads null for the strings and 0 for the counts.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class TeacherProgressInfo {
    private String teaname;
    private String teaid;
    private int markcount;
    private int finishcount;
    private String avgscore;

    public String getTeaname() {
        return teaname;
    }

    public String getTeaid() {
        return teaid;
    }

    public int getMarkcount() {
        return markcount;
    }

    public int getFinishcount() {
        return finishcount;
    }

    public void setFinishcount(int finishcount) {
        this.finishcount = finishcount;
    }

    public String getAvgscore() {
        return avgscore;
    }
}
