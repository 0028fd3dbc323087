/*
 * Scroll listener for FollowPostFragment. It shows the fragment's to-top button whenever the list
 * is scrolled past its first row, and hides it at the top.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;
import android.widget.AbsListView;

/**
 * The to-top button shows once the first row has scrolled away.
 */
class FollowPostScrollListener implements AbsListView.OnScrollListener {
    final FollowPostFragment fragment;

    FollowPostScrollListener(FollowPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.toTopButton != null) {
            // For example, firstVisibleItem 0 hides the button and firstVisibleItem 3 shows it. A
            // null button is skipped.
            fragment.toTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
