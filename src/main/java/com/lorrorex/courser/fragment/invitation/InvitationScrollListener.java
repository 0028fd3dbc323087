/*
 * Pauses the shared image loader while the list flings and resumes it on any other scroll state,
 * idle or touch scroll, so covers are fetched only while the list moves slowly or rests.
 */
package com.lorrorex.courser.fragment.invitation;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Covers are not fetched while the list flings; loading goes on once it slows down.
 */
class InvitationScrollListener implements AbsListView.OnScrollListener {
    final InvitationFragment fragment;

    InvitationScrollListener(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    /**
     * Only state changes matter, so per-position updates are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
