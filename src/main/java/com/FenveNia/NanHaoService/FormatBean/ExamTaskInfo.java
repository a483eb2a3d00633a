/*
 * Plain bean for one task: the examid, the flag_send int, the image URL and the secretid int, each
 * stored and returned as given.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class ExamTaskInfo {
    private String examid;
    private int flag_send;
    private String imgurl;
    /**
     * Defaults to 0 until set, and so does flag_send.
     */
    private int secretid;

    public void setSecretid(int secretid) {
        this.secretid = secretid;
    }

    public int getSecretid() {
        return secretid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getExamid() {
        return examid;
    }

    public void setFlag_send(int flag_send) {
        this.flag_send = flag_send;
    }

    public int getFlag_send() {
        return flag_send;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
