/*
 * Keeps the message screen's title bar and system fragment in step with the ViewPager's selected
 * page. Page 0 makes the fragment visible and reloads it. Moving to any other page reloads it once
 * more if it was visible, then marks it hidden. Pages 0 and 1 also log analytics events.
 */
package com.lorrorex.courser.activity.cafe;

import android.support.v4.view.ViewPager;

import com.lorrorex.courser.CourserApplication;

class MyMessagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MyMessageActivity activity;

    MyMessagePageChangeListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.titleBar.setSelectedIndex(i);
        if (i == 0) {
            activity.systemFragment.setUserVisibleHint(true);
            activity.systemFragment.refreshData();
            CourserApplication.getAnalytics().onEvent("MyPost");
        } else if (i == 1) {
            // The visible hint works as a "was on page 0" flag: going from page 0 to page 1
            // refreshes, going from page 1 to page 2 does not.
            if (activity.systemFragment.getUserVisibleHint() == true) {
                activity.systemFragment.refreshData();
            }
            activity.systemFragment.setUserVisibleHint(false);
            CourserApplication.getAnalytics().onEvent("MyMessage");
        } else {
            if (activity.systemFragment.getUserVisibleHint() == true) {
                activity.systemFragment.refreshData();
            }
            activity.systemFragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
