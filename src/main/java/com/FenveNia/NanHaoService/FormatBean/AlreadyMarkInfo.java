/*
 * Plain bean for one marked question. It holds the question's id, name and scorepoints text, its
 * sub-questions as SmallQueInfo entries, the exam id, flag_send, image URL, full mark,
 * sub-question count, secretid and first-mark strings. The accessors store and return values
 * without checking them, so keeping the fields consistent is up to the code that fills the bean.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.util.ArrayList;

public class AlreadyMarkInfo {

    private int queid;
    private String quename;
    private String scorepoints;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     * The field is null until it is set.
     */
    private ArrayList<SmallQueInfo> smallqueinfo;
    private String examid;
    private int flag_send;
    private String imgurl;
    private float fullmark;
    /**
     * Stored apart from smallqueinfo; nothing here ties this count to that list's size.
     */
    private int smallquenum;

    /**
     * Both marks are free-form strings; no format is enforced here.
     */
    private String firstmark;
    private String firstsmallmark;

    public void setQueid(int queid) {
        this.queid = queid;
    }

    public int getQueid() {
        return queid;
    }

    public void setQuename(String quename) {
        this.quename = quename;
    }

    public String getQuename() {
        return quename;
    }

    public void setFullmark(float fullmark) {
        this.fullmark = fullmark;
    }

    public float getFullmark() {
        return fullmark;
    }

    public void setSmallquenum(int smallquenum) {
        this.smallquenum = smallquenum;
    }

    public int getSmallquenum() {
        return smallquenum;
    }

    public void setScorepoints(String scorepoints) {
        this.scorepoints = scorepoints;
    }

    public String getScorepoints() {
        return scorepoints;
    }

    public void setSmallqueinfo(ArrayList<SmallQueInfo> smallqueinfo) {
        this.smallqueinfo = smallqueinfo;
    }

    public ArrayList<SmallQueInfo> getSmallqueinfo() {
        return smallqueinfo;
    }

    /**
     * Declared among the accessors rather than with the other fields; it is 0 until set.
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

    public void setFirstmark(String firstmark) {
        this.firstmark = firstmark;
    }

    public String getFirstmark() {
        return firstmark;
    }

    public void setFirstsmallmark(String firstsmallmark) {
        this.firstsmallmark = firstsmallmark;
    }

    public String getFirstsmallmark() {
        return firstsmallmark;
    }
}
