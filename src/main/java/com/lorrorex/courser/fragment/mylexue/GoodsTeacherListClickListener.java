/*
 * Sends every click on its attached view to GoodsTeacherListFragment.loadMore, whichever view was
 * clicked.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

class GoodsTeacherListClickListener implements View.OnClickListener {
    final GoodsTeacherListFragment fragment;

    GoodsTeacherListClickListener(GoodsTeacherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.loadMore();
    }
}
