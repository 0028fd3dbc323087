/*
 * Pairs a text string with a nested ActionType whose only value is AllCourse, so allCourse is
 * either that value or null.
 */
package com.lorrorex.courser.bean;


public class NavigateEvent {
    public ActionType allCourse;
    public String text;

    public static NavigateEvent build(String text, ActionType allCourse) {
        NavigateEvent event = new NavigateEvent();
        event.text = text;
        event.allCourse = allCourse;
        return event;
    }

    public enum ActionType {
        AllCourse;
    }
}
