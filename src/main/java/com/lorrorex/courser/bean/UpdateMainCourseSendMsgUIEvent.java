/*
 * Holds bigPlayVisible as an int rather than a boolean; build copies the value unchanged into a
 * new instance.
 */
package com.lorrorex.courser.bean;


public class UpdateMainCourseSendMsgUIEvent {
    public int bigPlayVisible;

    public static UpdateMainCourseSendMsgUIEvent build(int bigPlayVisible) {
        UpdateMainCourseSendMsgUIEvent event = new UpdateMainCourseSendMsgUIEvent();
        event.bigPlayVisible = bigPlayVisible;
        return event;
    }
}
