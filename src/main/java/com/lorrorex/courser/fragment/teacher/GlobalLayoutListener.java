package com.lorrorex.courser.fragment.teacher;

import android.view.ViewTreeObserver;

/**
 * One-shot: once the indicator has its tabs laid out, it is moved to the pager's page.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TeacherListMainFragment fragment;

    GlobalLayoutListener(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = fragment.pageIndicator.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        fragment.pageIndicator.setCurrentItem(fragment.viewPager.getCurrentItem());
    }
}
