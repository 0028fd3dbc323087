package com.lorrorex.courser.view.main;

import android.view.View;

/**
 * Scrolls the indicator so the selected tab sits in the middle of it.
 */
class TabScrollRunnable implements Runnable {
    final HomeTabPageIndicator indicator;
    final View tabView;

    TabScrollRunnable(HomeTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null) {
            // For example, a 200 px tab at left 900 in a 1080 px indicator scrolls to 460.
            final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.smoothScrollTo(scrollPos, 0);
        }
        indicator.tabSelector = null;
    }
}
