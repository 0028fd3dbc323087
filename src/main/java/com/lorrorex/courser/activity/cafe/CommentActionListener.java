package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;

/**
 * A pinned post is reloaded; a deleted post closes its detail screen.
 */
class CommentActionListener implements PostHeaderView.MoreOperationListener {
    final CafeDetailActivity activity;

    CommentActionListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostTopped(Post post) {
        activity.onContentReady();
    }

    @Override
    public void onPostDeleted(Post post) {
        activity.finish();
    }
}
