/*
 * Carries a PostCommentInfo with a simpleName string; build takes the name first and the comment
 * second, and stores both references unchanged.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.PostCommentInfo;

public class PostSendSuccessEvent {
    public PostCommentInfo postCommentInfo;
    public String simpleName;

    public static PostSendSuccessEvent build(String simpleName, PostCommentInfo postCommentInfo) {
        PostSendSuccessEvent event = new PostSendSuccessEvent();
        event.simpleName = simpleName;
        event.postCommentInfo = postCommentInfo;
        return event;
    }
}
