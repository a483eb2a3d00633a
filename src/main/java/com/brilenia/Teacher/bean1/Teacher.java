/*
 * Wraps an error code, its message and a TeacherInfo list.
 */
package com.brilenia.Teacher.bean1;

import java.util.List;

public class Teacher {
    public String errmsg;
    public int err;
    public List<TeacherInfo> data;
}
