/*
 * Deferred task that smoothly scrolls the product page's content back to the vertical offset saved
 * before a tab switch, reaching the activity through its parent listener.
 */
package com.lorrorex.courser.activity.shop;

class ScrollToPositionRunnable implements Runnable {
    final PageTabSelectListener parent;
    final int scrollY;

    ScrollToPositionRunnable(final PageTabSelectListener parent, final int scrollY) {
        this.parent = parent;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        this.parent.activity.contentScrollView.smoothScrollTo(0, this.scrollY);
    }
}
