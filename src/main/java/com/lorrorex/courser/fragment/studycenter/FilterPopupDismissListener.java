/*
 * Keeps the filter view in step with the popup: whenever the popup is dismissed, the filter view's
 * hide is called if the view exists.
 */
package com.lorrorex.courser.fragment.studycenter;

import android.widget.PopupWindow;

/**
 * 弹窗关闭时收起筛选视图。
 */
class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final MyStudyLessonsFragment fragment;

    FilterPopupDismissListener(MyStudyLessonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.filterView != null) {
            fragment.filterView.hide();
        }
    }
}
