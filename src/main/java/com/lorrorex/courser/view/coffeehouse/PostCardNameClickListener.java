/*
 * Forwards a tap on a post card's name to the card's handlePostReply, passing the card's current
 * post.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

class PostCardNameClickListener implements View.OnClickListener {

    final PostCard card;

    PostCardNameClickListener(PostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.handlePostReply(card.post);
    }
}
