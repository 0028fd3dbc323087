/*
 * Comment page with its counts and rate; addMore appends a following page, so getCurrentSize
 * counts what has been loaded and getTotalCount gives the latest reported total.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoData extends ContractBase {
    public int allCount;
    public int badCount;
    public int comment_display;
    public float comment_rate;
    public int commented;
    public List<CommentData> comments;
    public int goodCount;
    public int midCount;
    public int total_count;

    public List<CommentData> getComments() {
        return comments;
    }

    public int getCurrentSize() {
        return comments == null ? 0 : comments.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * A null page, or one without a comment list, changes nothing, total_count included.
     */
    public void addMore(CommentInfoData more) {
        if (more == null || more.comments == null) {
            return;
        }
        if (comments == null) {
            comments = new ArrayList<CommentData>();
        }
        comments.addAll(more.comments);
        // The newer total replaces the old one: 20 loaded with total 50, then 20 more with total
        // 48, gives size 40 and total 48.
        total_count = more.total_count;
    }

    /**
     * Empties the list but keeps it and every count.
     */
    public void clear() {
        if (comments != null) {
            comments.clear();
        }
    }
}
