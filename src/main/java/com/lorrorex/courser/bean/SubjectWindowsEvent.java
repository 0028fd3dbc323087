/*
 * Carries one isShow flag; build returns a new instance holding it.
 */
package com.lorrorex.courser.bean;


public class SubjectWindowsEvent {
    public boolean isShow;

    public static SubjectWindowsEvent build(boolean isShow) {
        SubjectWindowsEvent event = new SubjectWindowsEvent();
        event.isShow = isShow;
        return event;
    }
}
