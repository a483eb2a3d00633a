/*
 * Plain bean for one row of a marked list. It holds the question name, secretid, firstmark and
 * secondmark, flagmode, signname, submittime as a string, and orderNumber.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class AlreadymarklistInfo {
    /**
     * The fields have no access modifier, so code in the same package can read and write them
     * directly and skip the setters.
     */
    String quename;
    int secretid;
    String firstmark;
    String secondmark;
    String flagmode;
    String signname;
    String submittime;
    /**
     * Like secretid, this is 0 until set.
     */
    int orderNumber;

    public void setSecretid(int secretid) {
        this.secretid = secretid;
    }

    public int getSecretid() {
        return secretid;
    }

    public void setFirstmark(String firstmark) {
        this.firstmark = firstmark;
    }

    public String getFirstmark() {
        return firstmark;
    }

    public void setSecondmark(String secondmark) {
        this.secondmark = secondmark;
    }

    public String getSecondmark() {
        return secondmark;
    }

    public void setFlagmode(String flagmode) {
        this.flagmode = flagmode;
    }

    public String getFlagmode() {
        return flagmode;
    }

    public void setSignname(String signname) {
        this.signname = signname;
    }

    public String getSignname() {
        return signname;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setQuename(String quename) {
        this.quename = quename;
    }

    public String getQuename() {
        return quename;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderNumber() {
        return orderNumber;
    }
}
