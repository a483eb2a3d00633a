/*
 * Describes one main question of a grading task through plain accessors: its number, name, full
 * mark, sub-question count, score-point text and the list of its sub-questions.
 */
package com.FenveNia.NanHaoService.FormatBean;

import java.util.ArrayList;

public class UserTaskQueInfo {

    private int queid;//题号

    private String quename;//题目名称

    private float fullmark;//题目总分

    private int smallquenum;//小题数量

    private String scorepoints;//题目细分得分点

    private ArrayList<SmallQueInfo> smallqueinfo;//大题所含的小题目的信息

    public void setQueid(int queid){
        this.queid=queid;
    }
    public int getQueid(){
        return this.queid;
    }

    public void setQuename(String quename){
        this.quename = quename;
    }
    public String getQuename(){
        return this.quename;
    }

    public void setFullmark(float fullmark){
        this.fullmark = fullmark;
    }
    public float getFullmark(){
        return this.fullmark;
    }

    public void setSmallquenum(int smallquenum){
        this.smallquenum = smallquenum;
    }
    public int getSmallquenum(){
        return this.smallquenum;
    }

    public void setScorepoints(String scorepoints){
        this.scorepoints = scorepoints;
    }
    public String getScorepoints(){
        return this.scorepoints;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getSmallqueinfo. The list is null until set, and nothing keeps smallquenum equal to
     * its size.
     */
    public void setSmallqueinfo(ArrayList<SmallQueInfo> smallqueinfo){
        this.smallqueinfo = smallqueinfo;
    }
    public ArrayList<SmallQueInfo> getSmallqueinfo(){
        return this.smallqueinfo;
    }

}
