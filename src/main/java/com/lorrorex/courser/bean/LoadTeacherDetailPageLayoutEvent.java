/*
 * Identifies a teacher by int id only; each build call returns a distinct new object.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherDetailPageLayoutEvent {
    public int teacherId;

    public static LoadTeacherDetailPageLayoutEvent build(int teacherId) {
        LoadTeacherDetailPageLayoutEvent event = new LoadTeacherDetailPageLayoutEvent();
        event.teacherId = teacherId;
        return event;
    }
}
