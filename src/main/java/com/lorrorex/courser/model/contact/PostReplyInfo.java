/*
 * Describes one reply with its author fields and a parallel set of replied_ fields for the user
 * being answered, plus content and optional audio.
 */
package com.lorrorex.courser.model.contact;


public class PostReplyInfo extends ContractBase {
    public boolean anonymous;
    public PostAudioInfo audio_content;
    public boolean owner;
    public boolean replied_anonymous;
    public int replied_user_id;
    public String replied_user_name;
    public int replied_user_role;
    public String reply_content;
    public int reply_id;
    public int role;
    public int user_id;
    public String user_name;

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Reports the flag for the replied-to user, separate from isAnonymous, which covers the
     * author.
     */
    public boolean isRepliedAnonymous() {
        return replied_anonymous;
    }
}
