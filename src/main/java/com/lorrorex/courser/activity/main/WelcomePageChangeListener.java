/*
 * Page-change listener for the welcome pager: only onPageSelected does any work, making the
 * indicator visible and moving the selected icon to the new page through updateIndicator; the
 * scroll callbacks are left empty.
 */
package com.lorrorex.courser.activity.main;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) { //更新页面选中图标
        activity.indicator.setVisibility(View.VISIBLE);
        activity.updateIndicator(arg0);
    }
}
