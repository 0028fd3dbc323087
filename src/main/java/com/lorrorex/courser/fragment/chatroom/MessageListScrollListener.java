/*
 * Tracks whether ChatroomFragment's message list is scrolled to its bottom and stores the answer
 * in autoScroll on every scroll callback.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reaching the end of the list turns auto-scroll back on and hides the new-message hint; scrolling
 * up turns it off.
 */
class MessageListScrollListener implements AbsListView.OnScrollListener {
    final ChatroomFragment fragment;

    MessageListScrollListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list is at the end when the visible rows reach the total: first 90 plus 10 visible
        // of 100 gives true, first 80 gives false, and an empty list (0 + 0 >= 0) also counts as
        // at the end.
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        fragment.autoScroll = atEnd;
        if (atEnd) {
            fragment.hasNewMessages = false;
            // Each hint view is null-checked before it is hidden.
            if (fragment.toEndContainer != null) {
                fragment.toEndContainer.setVisibility(View.GONE);
            }
            if (fragment.newMessageHint != null) {
                fragment.newMessageHint.setVisibility(View.GONE);
            }
        }
    }
}
