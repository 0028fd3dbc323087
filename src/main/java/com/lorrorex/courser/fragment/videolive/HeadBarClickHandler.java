/*
 * Handles head bar taps on the live course list. Back and Left both dismiss the filter before
 * finishing the activity, and every other button is ignored.
 */
package com.lorrorex.courser.fragment.videolive;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 标题栏返回关闭直播列表
 */
class HeadBarClickHandler implements HeadBar.HeadBarClickListener {
    final LiveCourseListFragment fragment;

    HeadBarClickHandler(LiveCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Back:
            case Left:
                fragment.dismissFilter();
                fragment.finishActivity();
                break;
            default:
                break;
        }
    }
}
