/*
 * Pairs a teacher id with a PostListData. build stores the data reference as passed, so a null
 * argument yields an event with no posts.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostListData;

public class LoadTeacherPostMoreEvent {
    public PostListData data;
    public int teacherId;

    public static LoadTeacherPostMoreEvent build(int teacherId, PostListData data) {
        LoadTeacherPostMoreEvent event = new LoadTeacherPostMoreEvent();
        event.teacherId = teacherId;
        event.data = data;
        return event;
    }
}
