/*
 * Jumps the detail list straight to its first row, with no scroll animation.
 */
package com.lorrorex.courser.activity.cafe;

class CafeDetailScrollToTopRunnable implements Runnable {
    final CafeDetailActivity activity;

    CafeDetailScrollToTopRunnable(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
