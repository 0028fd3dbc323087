/*
 * Scrolls the indicator so the given tab is centred, then clears the indicator's scrollRunnable
 * field.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 把选中的标签滚动到中间
 */
class ScrollToTabTask implements Runnable {

    final HomeTitlePageIndicator indicator;
    final View tabView;

    ScrollToTabTask(HomeTitlePageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null) {
            // For example, a 200 px tab at left 900 in a 1080 px indicator gives 900 - (1080 -
            // 200) / 2 = 460.
            int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.smoothScrollTo(scrollPos, 0);
        }
        // Cleared whether or not a tab was given.
        indicator.scrollRunnable = null;
    }
}
