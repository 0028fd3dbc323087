/*
 * Wraps the current comment's teacher_id in a fresh Post with no other fields set and hands it to
 * PostFollowClickListener.postFollowEvent, so a follow from a comment reaches the same screen as a
 * follow from a post. When there is no current comment, no event is sent.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.model.contact.Post;

/**
 * Follows the teacher who wrote the comment, through the screen that shows it.
 */
class CommentFollowClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    CommentFollowClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        if (headerView.currentComment != null) {
            Post teacherPost = new Post();
            teacherPost.teacher_id = headerView.currentComment.teacher_id;
            PostFollowClickListener.postFollowEvent(headerView, teacherPost);
        }
    }
}
