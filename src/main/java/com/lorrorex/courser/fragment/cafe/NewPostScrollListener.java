/*
 * Scroll listener for NewPostFragment. It shows the fragment's to-top button once the list is past
 * its first row, and hides it at the top.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;
import android.widget.AbsListView;

/**
 * The to-top button shows once the first row has scrolled away.
 */
class NewPostScrollListener implements AbsListView.OnScrollListener {
    final NewPostFragment fragment;

    NewPostScrollListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.toTopButton != null) {
            // For example, firstVisibleItem 0 hides the button and any larger index shows it. A
            // null button is left alone.
            fragment.toTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
