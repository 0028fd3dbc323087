/*
 * Switches the product page's content fragment when a title tab is picked. It keeps the current
 * scroll position and logs a tracker event chosen by the tab's title text.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.view.shared.PageTitleBar;

class PageTabSelectListener implements PageTitleBar.OnTitleClickListener {
    final ProductDetailActivity activity;

    PageTabSelectListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleSelected(int titleId) {
        String titleMsg = activity.titleBar.getTitleText(titleId);
        // The offset is read before the fragment switch, because the new content can change the
        // scroll view's height and position.
        int y = activity.contentScrollView.getScrollY();
        activity.switchFragment(titleMsg);
        activity.titleBar.selectTitle(titleId);
        // Posting delays the restore until after this handler returns, so the scroll acts on the
        // scroll view after the fragment switch.
        activity.contentScrollView.post(new ScrollToPositionRunnable(this, y));

        if ("".equals(titleMsg)) {
            activity.activityTracker.onEvent("ComTeacherTab");
        } else if ("".equals(titleMsg)) {
            activity.activityTracker.onEvent("ComDetailTab");
        } else if ("".equals(titleMsg)) {
            activity.activityTracker.onEvent("ComEvaluateTab");
        } else if ("".equals(titleMsg)) {
            activity.activityTracker.onEvent("ComCourseTab");
        }
    }
}
