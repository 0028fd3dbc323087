/*
 * Reports a measured content height as a plain int; build stores it without conversion or bounds
 * checks.
 */
package com.lorrorex.courser.bean;


public class TeacherDetailViewMeasureCompletedEvent {
    public int contentHeight;

    public static TeacherDetailViewMeasureCompletedEvent build(int contentHeight) {
        TeacherDetailViewMeasureCompletedEvent event = new TeacherDetailViewMeasureCompletedEvent();
        event.contentHeight = contentHeight;
        return event;
    }
}
