/*
 * Pairs a UserProfile with a FansEventType naming the action taken on that user. build sets both
 * fields, and the getters return the public fields unchanged.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.UserProfile;

public class FansEvent {
    public UserProfile fans;
    public FansEventType type;

    public UserProfile getFans() {
        return fans;
    }

    public FansEventType getType() {
        return type;
    }

    public static FansEvent build(UserProfile fans, FansEventType type) {
        FansEvent event = new FansEvent();
        event.fans = fans;
        event.type = type;
        return event;
    }

    public enum FansEventType {
        TLAK, KICK, BANUSER, REVOKED, GRANTED;
    }
}
