/*
 * Holds the replies to one comment together with that comment, a deleted flag and reply_total.
 * Pages arrive through addMore(PostReplyData) and a single reply through addMore(PostReplyInfo);
 * reply_total plays the part that total_count has in the other paged types.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class PostReplyData extends ContractBase {
    public PostCommentInfo comment;
    public boolean deleted;
    public int reply_total;
    public List<PostReplyInfo> replys;

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Returns reply_total, so a comparison of current size against total uses the reply count.
     */
    public int getTotalCount() {
        return reply_total;
    }

    public int getCurrentSize() {
        return replys == null ? 0 : replys.size();
    }

    public void addMore(PostReplyData more) {
        if (more == null || more.replys == null) {
            return;
        }
        if (replys == null) {
            replys = new ArrayList<PostReplyInfo>();
        }
        replys.addAll(more.replys);
        // deleted is not merged, and comment is replaced only when the new page supplies one.
        reply_total = more.reply_total;
        if (more.comment != null) {
            comment = more.comment;
        }
    }

    public void addMore(PostReplyInfo info) {
        if (info == null) {
            return;
        }
        if (replys == null) {
            replys = new ArrayList<PostReplyInfo>();
        }
        // Appended at the end, unlike PostCommentData, which puts a new comment first; a
        // reply_total of 4 becomes 5.
        replys.add(info);
        reply_total++;
    }

    public void clear() {
        if (replys != null) {
            replys.clear();
        }
    }
}
