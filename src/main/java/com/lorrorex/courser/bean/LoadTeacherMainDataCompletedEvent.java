/*
 * Carries only a teacher id, with no success flag or data, so the object itself cannot tell
 * success from failure.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherMainDataCompletedEvent {
    public int teacherId;

    public static LoadTeacherMainDataCompletedEvent build(int teacherId) {
        LoadTeacherMainDataCompletedEvent event = new LoadTeacherMainDataCompletedEvent();
        event.teacherId = teacherId;
        return event;
    }
}
