/*
 * Carries one PostCommentInfo; build stores the given object in a new instance without copying, so
 * later changes to it show through.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostCommentInfo;

public class UpdatePostCommentEvent {
    public PostCommentInfo commentInfo;

    public static UpdatePostCommentEvent build(PostCommentInfo commentInfo) {
        UpdatePostCommentEvent event = new UpdatePostCommentEvent();
        event.commentInfo = commentInfo;
        return event;
    }
}
