/*
 * Click handler for a top post card that opens the card's post on the cafe detail page.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * A pinned or rule post opens its detail.
 */
class TopPostCardClickListener implements View.OnClickListener {
    final TopPostCard card;

    TopPostCardClickListener(TopPostCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // A card whose post is still null ignores the tap.
        if (card.post != null) {
            PageNavigator.openCafeDetail(card.getContext(), card.post, false);
        }
    }
}
