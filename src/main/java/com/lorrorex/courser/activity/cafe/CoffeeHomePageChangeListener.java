package com.lorrorex.courser.activity.cafe;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar and the title in step with the page: only the new-post tab has a filter.
 */
class CoffeeHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final CoffeeHomeActivity activity;

    CoffeeHomePageChangeListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CoffeeHomeActivity.selectedTab = position;
        activity.pendingTab = position;
        activity.titleBar.setSelectedIndex(position);
        activity.setTitleState(position == 0 ? activity.allLabel : "关注", false, position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
