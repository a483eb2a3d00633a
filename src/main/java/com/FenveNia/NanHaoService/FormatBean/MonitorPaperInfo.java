/*
 * Serializable bean for one paper-monitoring row. It holds an int id, subject and paperleader
 * names, uploadcount and needzccount, and a float ratio. Nothing here derives ratio from the
 * counts.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.io.Serializable;

public class MonitorPaperInfo implements Serializable {
    private int id;
    private String subject;
    private String paperleader;
    /**
     * Both counts are Strings, so any arithmetic on them needs parsing first, and they may be null
     * or non-numeric.
     */
    private String uploadcount;
    private String needzccount;
    private float ratio;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPaperleader() {
        return paperleader;
    }

    public void setPaperleader(String paperleader) {
        this.paperleader = paperleader;
    }

    public String getUploadcount() {
        return uploadcount;
    }

    public void setUploadcount(String uploadcount) {
        this.uploadcount = uploadcount;
    }

    public String getNeedzccount() {
        return needzccount;
    }

    public void setNeedzccount(String needzccount) {
        this.needzccount = needzccount;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
