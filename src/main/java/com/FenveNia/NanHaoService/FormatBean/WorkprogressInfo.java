/*
 * Holds the progress figures of one question in a grading or test run: task count, counts per task
 * state, normal, external and abnormal amounts, completion rate, average score, teacher figures
 * and team totals. Every value is stored exactly as a caller sets it, and no method computes one
 * field from another. Whoever fills the object therefore keeps the counts, rates and averages
 * consistent. Being Serializable, an instance can be written out with Java serialization, so
 * adding, removing or retyping fields changes its serialized form.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.io.Serializable;

/**
 * 评卷进度工作管理对象
 */
public class WorkprogressInfo implements Serializable {
    /**
     * Fields have no access modifier, so classes in this package can read or write them directly
     * without the setters. queid is a String here, unlike the int queid of UserTaskQueInfo.
     */
    String queid;//题号
    String quename;//题目名称
    String flag_mode;//flag_mode:测试或评卷
    int taskcount;//任务数量
    /**
     * The three state counts are independent ints that start at 0, and nothing checks that they
     * add up to taskcount.
     */
    int totalnum_1;//未开启
    int totalnum_2;//评卷中
    int totalnum_3;//已完成
    int totalnum_wc;//外评完成
    int totalnum_3n;//正常
    int totalnum_wcn;//外评量
    int totalnum_ycn;//异常
    int totalnum_yc;//异常量
    /**
     * reat is a double held as given, so whether it is a fraction such as 0.25 or a percentage
     * such as 25 depends on the code that sets it.
     */
    double reat;//完成率
    float avg;//平均分数
    int teacount; //老师题数
    int teayccount; //异常老师题数
    /**
     * Unlike avg, the teacher average is kept as a String, so any rounding or formatting is
     * applied before it is set; it is null until then.
     */
    String teaavg; //老师评分平均分
    int wanchengtotal;//完成量
    int personaltask;//个人任务
    int pingjunfenpei;//平均分配数量

    /**
     * The team figures are stored independently, and groupwanchenglv is not recomputed from
     * grouptaskcount and groupwanchengcount.
     */
    int grouptaskcount;//团队任务数量
    int groupwanchengcount;//团队完成数量
    double groupwanchenglv;//团队完成率

    public int getPingjunfenpei() {
        return pingjunfenpei;
    }

    public void setPingjunfenpei(int pingjunfenpei) {
        this.pingjunfenpei = pingjunfenpei;
    }

    public int getPersonaltask() {
        return personaltask;
    }

    public void setPersonaltask(int personaltask) {
        this.personaltask = personaltask;
    }

    public String getQueid() {
        return queid;
    }

    public void setQueid(String queid) {
        this.queid = queid;
    }

    public String getQuename() {
        return quename;
    }

    public void setQuename(String quename) {
        this.quename = quename;
    }

    public String getFlag_mode() {
        return flag_mode;
    }

    public void setFlag_mode(String flag_mode) {
        this.flag_mode = flag_mode;
    }

    public int getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(int taskcount) {
        this.taskcount = taskcount;
    }

    public int getTotalnum_1() {
        return totalnum_1;
    }

    public void setTotalnum_1(int totalnum_1) {
        this.totalnum_1 = totalnum_1;
    }

    public int getTotalnum_2() {
        return totalnum_2;
    }

    public void setTotalnum_2(int totalnum_2) {
        this.totalnum_2 = totalnum_2;
    }

    public int getTotalnum_3() {
        return totalnum_3;
    }

    public void setTotalnum_3(int totalnum_3) {
        this.totalnum_3 = totalnum_3;
    }

    public int getTotalnum_wc() {
        return totalnum_wc;
    }

    public void setTotalnum_wc(int totalnum_wc) {
        this.totalnum_wc = totalnum_wc;
    }

    public int getTotalnum_yc() {
        return totalnum_yc;
    }

    public void setTotalnum_yc(int totalnum_yc) {
        this.totalnum_yc = totalnum_yc;
    }

    public int getTotalnum_3n() {
        return totalnum_3n;
    }

    public void setTotalnum_3n(int totalnum_3n) {
        this.totalnum_3n = totalnum_3n;
    }

    public int getTotalnum_wcn() {
        return totalnum_wcn;
    }

    public void setTotalnum_wcn(int totalnum_wcn) {
        this.totalnum_wcn = totalnum_wcn;
    }

    public int getTotalnum_ycn() {
        return totalnum_ycn;
    }

    public void setTotalnum_ycn(int totalnum_ycn) {
        this.totalnum_ycn = totalnum_ycn;
    }

    public int getWanchengtotal() {
        return wanchengtotal;
    }

    public void setWanchengtotal(int wanchengtotal) {
        this.wanchengtotal = wanchengtotal;
    }

    public double getReat() {
        return reat;
    }

    public void setReat(double reat) {
        this.reat = reat;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public int getTeacount() {
        return teacount;
    }

    public void setTeacount(int teacount) {
        this.teacount = teacount;
    }

    public int getTeayccount() {
        return teayccount;
    }

    public void setTeayccount(int teayccount) {
        this.teayccount = teayccount;
    }

    public String getTeaavg() {
        return teaavg;
    }

    public void setTeaavg(String teaavg) {
        this.teaavg = teaavg;
    }

    public int getGrouptaskcount() {
        return grouptaskcount;
    }

    public void setGrouptaskcount(int grouptaskcount) {
        this.grouptaskcount = grouptaskcount;
    }

    public int getGroupwanchengcount() {
        return groupwanchengcount;
    }

    public void setGroupwanchengcount(int groupwanchengcount) {
        this.groupwanchengcount = groupwanchengcount;
    }

    public double getGroupwanchenglv() {
        return groupwanchenglv;
    }

    public void setGroupwanchenglv(double groupwanchenglv) {
        this.groupwanchenglv = groupwanchenglv;
    }
}
