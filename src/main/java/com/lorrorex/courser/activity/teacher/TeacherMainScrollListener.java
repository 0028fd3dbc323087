/*
 * Tracks scrolling on the teacher page. It records the position for the current page and asks for
 * a refresh when a downward scroll reaches the bottom threshold.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.ViewTreeObserver;

class TeacherMainScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final TeacherMainActivity activity;

    TeacherMainScrollListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        int scrollY = activity.scrollView.getScrollY();
        // Threshold example: a range of 2000 plus the sticky header offset of 300 gives 2300.
        int scrollBottom = activity.scrollView.getExScrollRange() + activity.scrollOffset;

        activity.putScrollPosition(activity.initialFragmentIndex, scrollY);
        // Only downward movement triggers a refresh. Scrolling up, or staying at the bottom, does
        // not refresh again.
        if (scrollY > activity.lastScrollY) {
            if (scrollY >= scrollBottom) {
                activity.refreshCurrentPage();
            }
        }
        activity.lastScrollY = scrollY;
    }
}
