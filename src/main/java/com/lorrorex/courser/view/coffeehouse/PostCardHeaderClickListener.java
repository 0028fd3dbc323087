/*
 * Forwards a tap on a post card's header to the card's handlePostReply, passing the card's current
 * post.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

class PostCardHeaderClickListener implements View.OnClickListener {
    final PostCard card;

    PostCardHeaderClickListener(PostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.handlePostReply(card.post);
    }
}
