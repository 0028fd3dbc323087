package com.lorrorex.courser.fragment.main;

import android.view.ViewTreeObserver;

/**
 * One-shot: once the indicator has its tabs laid out, it is moved to the pager's page.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment outerFragment;

    GlobalLayoutListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = outerFragment.titleIndicator.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        outerFragment.titleIndicator.setCurrentItem(outerFragment.viewPager.getCurrentItem());
    }
}
