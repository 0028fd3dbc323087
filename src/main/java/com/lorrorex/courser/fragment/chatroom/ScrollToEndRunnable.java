/*
 * Jumps the message list to its end and puts the fragment back into following new messages,
 * clearing the flags and hint views that mark unseen ones.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;

/**
 * Scrolls the message list to the newest message and clears the jump-to-end hint.
 */
class ScrollToEndRunnable implements Runnable {
    final ChatroomFragment fragment;

    ScrollToEndRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without the list or adapter, the flags and hints are left exactly as they were.
        if (fragment.messageListView == null || fragment.messageAdapter == null) {
            return;
        }
        fragment.messageListView.setSelection(fragment.messageAdapter.getCount());
        // The flags change only after the jump, so they match what the list now shows.
        fragment.autoScroll = true;
        fragment.hasNewMessages = false;
        if (fragment.toEndContainer != null) {
            fragment.toEndContainer.setVisibility(View.GONE);
        }
        if (fragment.newMessageHint != null) {
            fragment.newMessageHint.setVisibility(View.GONE);
        }
    }
}
