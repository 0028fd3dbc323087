/*
 * Runnable that moves the message list to its end, or does nothing if the list or adapter is
 * absent.
 */
package com.lorrorex.courser.fragment.chatroom;

/**
 * Scrolls the message list to its last row.
 */
class ScrollToBottomTask implements Runnable {
    final ChatBaseFragment fragment;

    ScrollToBottomTask(ChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messageListView != null && fragment.messageAdapter != null) {
            // The target is the adapter count, one past the last index.
            fragment.messageListView.setSelection(fragment.messageAdapter.getCount());
        }
    }
}
