/*
 * Keeps the fragment's title bar in step with the pager: each page the ViewPager selects becomes
 * the titleBar's selected index, and scroll callbacks are ignored.
 */
package com.lorrorex.courser.fragment.studycenter;

import android.support.v4.view.ViewPager;

/**
 * 视图切换监听器
 *
 */
class StudyLessonsPageListener implements ViewPager.OnPageChangeListener {
    final MyStudyLessonsFragment fragment;

    StudyLessonsPageListener(MyStudyLessonsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.titleBar.setSelectedIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
