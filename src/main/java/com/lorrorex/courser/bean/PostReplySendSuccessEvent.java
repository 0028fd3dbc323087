/*
 * Carries a PostReplyInfo plus simpleName, a string tag stored beside it. build sets both on a new
 * instance, name first, and checks neither.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostReplyInfo;

public class PostReplySendSuccessEvent {
    public PostReplyInfo replyInfo;
    public String simpleName;

    public static PostReplySendSuccessEvent build(String simpleName, PostReplyInfo replyInfo) {
        PostReplySendSuccessEvent event = new PostReplySendSuccessEvent();
        event.simpleName = simpleName;
        event.replyInfo = replyInfo;
        return event;
    }
}
