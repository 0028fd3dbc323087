/*
 * Holds one post's comments, its hot_comments, the Post itself, a deleted flag and the total
 * comment count. Pages are added through addMore(PostCommentData) and a single comment through
 * addMore(PostCommentInfo). updatePostCommentInfo and remove find entries by comment_id. The add
 * and remove paths adjust total_count along with the list, while update and clear do not.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class PostCommentData extends ContractBase {
    public List<PostCommentInfo> comments;
    public boolean deleted;
    public List<PostCommentInfo> hot_comments;
    public Post post;
    public int total_count;

    public boolean isDeleted() {
        return deleted;
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Delegates to size, so both report the same count.
     */
    public int getCurrentSize() {
        return size();
    }

    public int size() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * hot_comments and deleted are not merged, so they keep the first page's values; post is
     * replaced only when the new page carries one.
     */
    public void addMore(PostCommentData more) {
        if (more == null || more.comments == null) {
            return;
        }
        if (comments == null) {
            comments = new ArrayList<PostCommentInfo>();
        }
        comments.addAll(more.comments);
        total_count = more.total_count;
        if (more.post != null) {
            post = more.post;
        }
    }

    public void addMore(PostCommentInfo info) {
        if (info == null) {
            return;
        }
        if (comments == null) {
            comments = new ArrayList<PostCommentInfo>();
        }
        // Inserted at index 0, so the newest comment comes first, and a total of 10 becomes 11.
        comments.add(0, info);
        total_count++;
    }

    public void clear() {
        if (comments != null) {
            comments.clear();
        }
    }

    public PostCommentInfo getPostCommentInfo(int index) {
        // Index -1, or an index equal to the size, returns null instead of throwing, as does an
        // unset list.
        return comments != null && index >= 0 && index < comments.size() ? comments.get(index) : null;
    }

    /**
     * Replaces every entry whose comment_id matches, not just the first, and leaves total_count
     * alone because the count does not change.
     */
    public void updatePostCommentInfo(PostCommentInfo info) {
        if (comments == null || info == null) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            PostCommentInfo item = comments.get(i);
            if (item != null && item.comment_id == info.comment_id) {
                comments.set(i, info);
            }
        }
    }

    public boolean remove(PostCommentInfo info) {
        if (comments == null || info == null) {
            return false;
        }
        for (int i = 0; i < comments.size(); i++) {
            PostCommentInfo item = comments.get(i);
            if (item != null && item.comment_id == info.comment_id) {
                // Stops at the first match and decrements total_count, so 11 becomes 10. With no
                // match, the list and total are unchanged and false is returned.
                comments.remove(i);
                total_count--;
                return true;
            }
        }
        return false;
    }
}
