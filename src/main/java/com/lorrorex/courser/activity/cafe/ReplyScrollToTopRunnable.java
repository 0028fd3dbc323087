/*
 * Runnable that jumps the activity's reply list straight back to its first row by calling
 * setSelection(0).
 */
package com.lorrorex.courser.activity.cafe;

class ReplyScrollToTopRunnable implements Runnable {
    final CafeReplyMoreActivity activity;

    ReplyScrollToTopRunnable(CafeReplyMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
