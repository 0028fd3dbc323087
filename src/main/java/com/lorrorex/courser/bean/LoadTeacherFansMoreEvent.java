/*
 * Holds just the teacher id, written by build; the field stays public and mutable afterwards.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherFansMoreEvent {
    public int teacherId;

    public static LoadTeacherFansMoreEvent build(int teacherId) {
        LoadTeacherFansMoreEvent event = new LoadTeacherFansMoreEvent();
        event.teacherId = teacherId;
        return event;
    }
}
