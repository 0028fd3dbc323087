package com.lorrorex.courser.fragment.videolive;

import android.widget.PopupWindow;

/**
 * The filter popup was closed (outside tap or back): the filter view is hidden with it.
 */
class PopupDismissHandler implements PopupWindow.OnDismissListener {
    final LiveCourseListFragment fragment;

    PopupDismissHandler(LiveCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.dismissFilter();
    }
}
