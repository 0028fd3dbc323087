/*
 * Scrolls ChatroomFragment's message list to its end, and does nothing until both the list view
 * and its adapter exist.
 */
package com.lorrorex.courser.fragment.chatroom;

/**
 * Moves the message list to its last row.
 */
class ListSelectionRunnable implements Runnable {
    final ChatroomFragment fragment;

    ListSelectionRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messageListView != null && fragment.messageAdapter != null) {
            fragment.messageListView.setSelection(fragment.messageAdapter.getCount());
        }
    }
}
