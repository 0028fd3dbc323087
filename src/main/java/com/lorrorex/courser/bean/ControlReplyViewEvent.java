/*
 * Event carrying a boolean flag, a comment id, a user id and the post text; build takes userId
 * before stuPostContent, in a different order from the field declarations.
 */
package com.lorrorex.courser.bean;


public class ControlReplyViewEvent {
    public boolean bool;
    public int comment_id;
    public String stuPostContent;
    public int userId;

    public static ControlReplyViewEvent build(boolean bool, int comment_id, int userId, String stuPostContent) {
        ControlReplyViewEvent event = new ControlReplyViewEvent();
        event.bool = bool;
        event.comment_id = comment_id;
        event.userId = userId;
        event.stuPostContent = stuPostContent;
        return event;
    }
}
