/*
 * Holds one teacher's name, number and subject as plain strings.
 */
package com.brilenia.Teacher.bean1;

public class TeacherInfo {

    private static final long serialVersionUID = 15665666L;
    public String teacherName, tearcherNumber, subjectName;

}
