/*
 * Popup dismiss listener, created with a reference to ContentListActivity.
 */
package com.lorrorex.courser.activity.home;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ContentListActivity activity;

    PopupDismissListener(ContentListActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissing the popup changes no activity state.
     */
    @Override
    public void onDismiss() {
    }
}
