package com.lorrorex.courser.activity.cafe;

import android.widget.PopupWindow;

/**
 * Folds the title arrow back once the filter closes.
 */
class CoffeeHomeDismissListener implements PopupWindow.OnDismissListener {
    final CoffeeHomeActivity activity;

    CoffeeHomeDismissListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setTitleState(null, false, true);
    }
}
