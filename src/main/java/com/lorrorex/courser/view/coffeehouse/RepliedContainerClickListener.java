/*
 * Click handler on a post message item that opens the full detail page of the post the message
 * refers to.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.PageNavigator;

/**
 * The replied content opens the post the message is about.
 */
class RepliedContainerClickListener implements View.OnClickListener {
    final MyPostMessageItemView itemView;

    RepliedContainerClickListener(MyPostMessageItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // A null data field means no message is bound, so the tap does nothing.
        if (itemView.data != null) {
            // Only post_id is set on the new Post, so none of the message's other data reaches the
            // detail page.
            Post post = new Post();
            post.post_id = itemView.data.post_id;
            PageNavigator.openCafeDetailFull(itemView.getContext(), post, false, true);
        }
    }
}
