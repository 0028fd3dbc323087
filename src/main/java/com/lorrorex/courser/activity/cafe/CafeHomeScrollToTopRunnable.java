/*
 * Jumps the cafe home list to its first row, reaching the activity through the click listener it
 * was given.
 */
package com.lorrorex.courser.activity.cafe;

class CafeHomeScrollToTopRunnable implements Runnable {
    final CafeHomeClickListener listener;

    CafeHomeScrollToTopRunnable(CafeHomeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.listView.setSelection(0);
    }
}
