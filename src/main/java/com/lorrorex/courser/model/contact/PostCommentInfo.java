/*
 * Models one comment on a post with author details, content, counts and its list of replies.
 * clearAllReplya and addReplays change only the replys list and never reply_total, so keeping that
 * count in step with the list is left to the caller.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class PostCommentInfo extends ContractBase {
    public boolean anonymous;
    public int attribute;
    public PostAudioInfo audio_content;
    public int comment_id;
    public boolean followed;
    public List<ImageInfo> image_content;
    public boolean owner;
    public int post_time;
    public int praise_count;
    public boolean praised;
    public int replied_id;
    public int reply_total;
    public List<PostReplyInfo> replys;
    public int role;
    public int sex;
    public String share_url;
    public int stair;
    public int teacher_id;
    public ImageInfo teacher_subject_icons;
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

    /**
     * Empties the list in place; a list that was never set stays null.
     */
    public void clearAllReplya() {
        if (replys != null) {
            replys.clear();
        }
    }

    /**
     * A null argument is ignored. Otherwise the list is created if needed, and the given replies
     * are appended in order after any existing ones.
     */
    public void addReplays(List<PostReplyInfo> more) {
        if (more == null) {
            return;
        }
        if (replys == null) {
            replys = new ArrayList<PostReplyInfo>();
        }
        // addAll copies the elements into this list, so later changes to more do not alter replys.
        replys.addAll(more);
    }
}
