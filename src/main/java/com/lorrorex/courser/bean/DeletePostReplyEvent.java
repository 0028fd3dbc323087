/*
 * Carries one PostReplyInfo for a reply deletion; build creates a new instance per call and stores
 * the argument unchanged, null included.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostReplyInfo;

public class DeletePostReplyEvent {
    public PostReplyInfo replyInfo;

    public static DeletePostReplyEvent build(PostReplyInfo replyInfo) {
        DeletePostReplyEvent event = new DeletePostReplyEvent();
        event.replyInfo = replyInfo;
        return event;
    }
}
