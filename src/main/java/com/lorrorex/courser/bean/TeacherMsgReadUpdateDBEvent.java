/*
 * Carries a course id string; build copies the reference into a new instance.
 */
package com.lorrorex.courser.bean;


public class TeacherMsgReadUpdateDBEvent {
    public String courseId;

    public static TeacherMsgReadUpdateDBEvent build(String courseId) {
        TeacherMsgReadUpdateDBEvent event = new TeacherMsgReadUpdateDBEvent();
        event.courseId = courseId;
        return event;
    }
}
