/*
 * Holds a user's login record as public fields: account, class, grade, role, school, teacher and
 * subject details. It is Serializable with a fixed serialVersionUID.
 */
package com.brilenia.Teacher.bean1;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private static final long serialVersionUID = 123456789985623L;
    public int id;
    public String username, password;
    public int classesid;
    public String classesname;
    public int gradeid, roleid, schoolid;
    public String gradename;
    public String schoolname, schoolnumber, studentId, teacherName, tearcherNumber, subjectName, questionName,
            uuId, schoolDBid, schoolDBname, isHuanXin;
    public String ipStr;
    public int subjectid;

}
