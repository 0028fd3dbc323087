/*
 * Wraps a single Post for a delete notification; build returns a new instance holding it.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Post;

public class DeletePostEvent {
    public Post post;

    public static DeletePostEvent build(Post post) {
        DeletePostEvent event = new DeletePostEvent();
        event.post = post;
        return event;
    }
}
