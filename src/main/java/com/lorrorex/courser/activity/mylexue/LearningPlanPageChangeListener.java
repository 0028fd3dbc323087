/*
 * Page-change listener on MyLearningPlanActivity's pager; only onPageSelected does any work.
 */
package com.lorrorex.courser.activity.mylexue;

import android.support.v4.view.ViewPager;

/**
 * 页面切换时同步标签和 currentPosition。
 */
class LearningPlanPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyLearningPlanActivity activity;

    LearningPlanPageChangeListener(MyLearningPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The same index goes to both places. For example, swiping to page 2 sets currentPosition
        // to 2 and selects title 2.
        activity.currentPosition = position;
        activity.titleBar.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
