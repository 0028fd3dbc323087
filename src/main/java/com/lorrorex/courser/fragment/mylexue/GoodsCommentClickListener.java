/*
 * Forwards every click on the view it is attached to straight to GoodsCommentFragment.loadMore,
 * whichever view was clicked.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

class GoodsCommentClickListener implements View.OnClickListener {
    final GoodsCommentFragment fragment;

    GoodsCommentClickListener(GoodsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.loadMore();
    }
}
