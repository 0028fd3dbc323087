/*
 * Event reporting whether a user profile operation succeeded; build sets only success and leaves
 * eventKey unset.
 */
package com.lorrorex.courser.bean;


public class UserProfileEvent extends BaseEvent {
    public boolean success;

    public static UserProfileEvent build(boolean success) {
        UserProfileEvent event = new UserProfileEvent();
        event.success = success;
        return event;
    }
}
