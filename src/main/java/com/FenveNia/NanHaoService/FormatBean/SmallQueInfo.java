/*
 * Plain bean for one sub-question: its int id, name, a float full mark and its smallscorepoints
 * text.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class SmallQueInfo {

    /**
     * The fields have no access modifier, so same-package code can reach them without the
     * accessors.
     */
    int smallqueid;
    String smallquename;
    /**
     * The spelling samllfullmark is shared with getSamllfullmark and setSamllfullmark, so renaming
     * the field alone leaves it out of step with its accessors.
     */
    float samllfullmark;
    String smallscorepoints;

    public void setSmallqueid(int smallqueid) {
        this.smallqueid = smallqueid;
    }

    public int getSmallqueid() {
        return smallqueid;
    }

    public void setSmallquename(String smallquename) {
        this.smallquename = smallquename;
    }

    public String getSmallquename() {
        return smallquename;
    }

    public void setSamllfullmark(float samllfullmark) {
        this.samllfullmark = samllfullmark;
    }

    public float getSamllfullmark() {
        return samllfullmark;
    }

    public void setSmallscorepoints(String smallscorepoints) {
        this.smallscorepoints = smallscorepoints;
    }

    public String getSmallscorepoints() {
        return smallscorepoints;
    }
}
