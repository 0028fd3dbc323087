/*
 * Redraws ChatroomFragment's message rows when it runs, and does nothing if the adapter has not
 * been created yet.
 */
package com.lorrorex.courser.fragment.chatroom;

class DelayedRefreshRunnable implements Runnable {
    final ChatroomFragment fragment;

    DelayedRefreshRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
