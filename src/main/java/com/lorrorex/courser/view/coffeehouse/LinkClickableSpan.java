package com.lorrorex.courser.view.coffeehouse;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * The "传送门" label of a reply opens its link in the web page screen.
 */
class LinkClickableSpan extends ClickableSpan {
    final PostReplyItemView itemView;
    final String url;

    LinkClickableSpan(PostReplyItemView itemView, String url) {
        this.itemView = itemView;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        PageNavigator.openWebPageOptions(itemView.getContext(), "", url, false);
    }
}
