/*
 * Carries one message entry about a post, with flat fields for the sender, the post, the comment
 * and the content replied to. Accessors return fields unchanged, except isPostOwner, which derives
 * ownership by comparing two ids.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MyPostMessageData extends ContractBase {
    public boolean anonymous;
    public int comment_id;
    public int msg_id;
    public int msg_type;
    public boolean not_has_detail;
    public int post_id;
    public int post_owner;
    public int post_time;
    public String replied_content;
    public int replied_id;
    public List<ImageInfo> replied_image_content;
    public int role;
    public int sex;
    public int teacher_id;
    public String text_content;
    public ImageInfo user_icon;
    public int user_id;
    public int user_identify_label;
    public String user_name;

    public int getUserIdentifyLabel() {
        return user_identify_label;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isNotHasDetail() {
        return not_has_detail;
    }

    public boolean isPostOwner() {
        // Compares the two ids directly: post_owner 12 with user_id 12 gives true, and with
        // user_id 7 gives false. Two unset fields, both 0, also give true.
        return post_owner == user_id;
    }
}
