package com.lorrorex.courser.activity.cafe;

import android.widget.PopupWindow;

/**
 * Folds the title arrow back once the filter closes.
 */
class FilterDismissListener implements PopupWindow.OnDismissListener {
    final CafeHomeActivity activity;

    FilterDismissListener(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateTitle(null, false);
    }
}
