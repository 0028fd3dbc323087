/*
 * Holds a Post and an event key; there is no factory, so callers assign both public fields
 * directly.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Post;

public class FollowTeacherEvent {
    public Post post;
    public String event_key;

    public Post getPost() {
        return post;
    }

    public String getEventKey() {
        return event_key;
    }
}
