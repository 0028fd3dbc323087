/*
 * Keeps CollectPostAdapter in step with a post's header menu: pinning only redraws the list and
 * leaves its order alone, while deleting hands the post to the adapter's removePost.
 */
package com.lorrorex.courser.adapter;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;

/**
 * A pinned post is redrawn; a deleted post leaves the list.
 */
class PostMoreOperationListener implements PostHeaderView.MoreOperationListener {
    final CollectPostAdapter adapter;

    PostMoreOperationListener(CollectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPostTopped(Post post) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPostDeleted(Post post) {
        adapter.removePost(post);
    }
}
