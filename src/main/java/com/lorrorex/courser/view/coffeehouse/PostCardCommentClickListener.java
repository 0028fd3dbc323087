/*
 * Forwards a tap on a card's comment area to the card's handleCommentReply with its current
 * comment data.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

class PostCardCommentClickListener implements View.OnClickListener {

    final PostCard card;

    PostCardCommentClickListener(PostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.handleCommentReply(card.commentData);
    }
}
