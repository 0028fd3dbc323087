/*
 * Carries a Post and sets refresh to true exactly when that post is null. For example, build(null)
 * gives refresh true, and build with any post gives refresh false.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Post;

public class PublishPostEvent {
    public Post post;
    public boolean refresh;

    public static PublishPostEvent build(Post post) {
        PublishPostEvent event = new PublishPostEvent();
        event.post = post;
        event.refresh = post == null;
        return event;
    }
}
