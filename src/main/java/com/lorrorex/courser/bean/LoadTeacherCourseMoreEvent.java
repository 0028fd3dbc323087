/*
 * Wraps a single int teacherId, assigned by build; there is no event key or other payload.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherCourseMoreEvent {
    public int teacherId;

    public static LoadTeacherCourseMoreEvent build(int teacherId) {
        LoadTeacherCourseMoreEvent event = new LoadTeacherCourseMoreEvent();
        event.teacherId = teacherId;
        return event;
    }
}
