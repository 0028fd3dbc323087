/*
 * Receives the dismiss callback of a popup shown on the topic list page, keeping a reference to
 * that activity.
 */
package com.lorrorex.courser.activity.topic;

import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final TopicListActivity activity;

    FilterDismissListener(TopicListActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissing the popup changes no activity state.
     */
    @Override
    public void onDismiss() {
    }
}
