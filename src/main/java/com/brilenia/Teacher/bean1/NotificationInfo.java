/*
 * A notification's teacher and own IDs, type, title, content and two date strings.
 */
package com.brilenia.Teacher.bean1;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    private static final long serialVersionUID = 15665666L;
    public int teacherID, iD;
    public String type, title, content, date1, date2;

}
