/*
 * Event telling listeners that user info changed: two flags say whether the score or the volunteer
 * recommendation changed, and a text and value string travel with them.
 */
package com.lorrorex.courser.bean;


public class UserInfoChangedEvent {
    public boolean isRecVolunteer;
    public boolean isScoreChanged;
    public String text;
    public String value;

    public static UserInfoChangedEvent build(boolean isScoreChanged, boolean isRecVolunteer, String text, String value) {
        UserInfoChangedEvent event = new UserInfoChangedEvent();
        event.isRecVolunteer = isRecVolunteer;
        event.isScoreChanged = isScoreChanged;
        event.text = text;
        event.value = value;
        return event;
    }
}
