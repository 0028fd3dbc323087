/*
 * On each page selection, stores the index in the fragment's static currentIndex and picks the
 * photo at that index. It then calls refreshView. The scroll callbacks are left empty.
 */
package com.lorrorex.courser.fragment.teacher;

import android.support.v4.view.ViewPager;

/**
 * Keeps the shown photo, its praise state and its description in step with the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TeacherPhotoBrowserFragment fragment;

    PageChangeListener(TeacherPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // photoList and currentIndex are static, so they are shared by every browser fragment
        // instance. A missing list or an index past its end leaves all state unchanged.
        if (TeacherPhotoBrowserFragment.photoList == null || position >= TeacherPhotoBrowserFragment.photoList.size()) {
            return;
        }
        TeacherPhotoBrowserFragment.currentIndex = position;
        fragment.currentPhoto = TeacherPhotoBrowserFragment.photoList.get(position);
        fragment.refreshView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
