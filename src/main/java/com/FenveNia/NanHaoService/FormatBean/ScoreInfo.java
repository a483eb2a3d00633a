/*
 * Plain bean for one submitted score. It holds the subject id, queid, secretid, examid, flag_send,
 * total and per-sub-question scores, usedtime, signid, a text comment, a comment image and
 * invalidscore. Every value is stored and returned as given.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class ScoreInfo {

    /**
     * A String here while queid and secretid are ints, so callers must convert when they move
     * values between these and int-typed ids.
     */
    private String subjectid;
    private int queid;
    private int secretid;
    private String examid;
    private int flag_send;
    /**
     * Scores are kept as text, so precision and format are whatever the caller supplies; nothing
     * parses or checks them.
     */
    private String score;
    /**
     * One String for all sub-question scores; how they are joined is decided by the code that sets
     * it.
     */
    private String smallscore;
    private String usedtime;
    private String signid;
    private String comment;
    /**
     * A String, so image data must already be in text form, for example Base64 text from
     * Base64BmpCoding.
     */
    private String commentimage;
    /**
     * Also text, alongside score; nothing here relates the two.
     */
    private String invalidscore;

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setQueid(int queid) {
        this.queid = queid;
    }

    public int getQueid() {
        return queid;
    }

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

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setSmallscore(String smallscore) {
        this.smallscore = smallscore;
    }

    public String getSmallscore() {
        return smallscore;
    }

    public void setUsedtime(String usedtime) {
        this.usedtime = usedtime;
    }

    public String getUsedtime() {
        return usedtime;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }

    public String getSignid() {
        return signid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCommentimage(String commentimage) {
        this.commentimage = commentimage;
    }

    public String getCommentimage() {
        return commentimage;
    }

    public void setInvalidscore(String invalidscore) {
        this.invalidscore = invalidscore;
    }

    public String getInvalidscore() {
        return invalidscore;
    }
}
