/*
 * Forwards a tap on a card's praise control to handleCommentReply with its comment data, as the
 * comment and footer taps do.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

class PostCardPraiseClickListener implements View.OnClickListener {

    final PostCard card;

    PostCardPraiseClickListener(PostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.handleCommentReply(card.commentData);
    }
}
