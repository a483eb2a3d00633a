/*
 * Wraps an error code, its message and a NotificationInfo list.
 */
package com.brilenia.Teacher.bean1;

import java.util.List;

public class Notification {
    public String errmsg;
    public int err;
    public List<NotificationInfo> data;
}
