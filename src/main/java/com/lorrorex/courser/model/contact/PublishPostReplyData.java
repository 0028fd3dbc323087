/*
 * Carries comment_id, reply_id, user_id, post_time and stair, a Post, and deleted, gag and illegal
 * flags read through boolean getters.
 */
package com.lorrorex.courser.model.contact;


public class PublishPostReplyData extends ContractBase {
    public int comment_id;
    public boolean deleted;
    public boolean gag;
    public boolean illegal;
    public Post post;
    public int post_time;
    public int reply_id;
    public int stair;
    public int user_id;

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isGag() {
        return gag;
    }

    public boolean isIllegal() {
        return illegal;
    }
}
