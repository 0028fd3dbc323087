/*
 * Event carrying one PostCommentInfo; build wraps the given value as is, with no null check.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostCommentInfo;

public class DeletePostCommentEvent {
    public PostCommentInfo commentInfo;

    public static DeletePostCommentEvent build(PostCommentInfo commentInfo) {
        DeletePostCommentEvent event = new DeletePostCommentEvent();
        event.commentInfo = commentInfo;
        return event;
    }
}
