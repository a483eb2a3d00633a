/*
 * Holds four string values with getters only; nothing in the class assigns them, so every getter
 * of a new instance returns null.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class TeacherAverageInfo {
    private String teaname;
    private String teaid;
    private String avgscore;
    private String queavgscore;

    public String getTeaname() {
        return teaname;
    }

    public String getTeaid() {
        return teaid;
    }

    public String getAvgscore() {
        return avgscore;
    }

    public String getQueavgscore() {
        return queavgscore;
    }
}
