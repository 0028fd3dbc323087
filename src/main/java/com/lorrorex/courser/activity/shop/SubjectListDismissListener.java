/*
 * Popup dismiss listener for the subject list screen. Dismissing the popup runs no code here.
 */
package com.lorrorex.courser.activity.shop;

import android.widget.PopupWindow;

class SubjectListDismissListener implements PopupWindow.OnDismissListener {
    final SubjectListViewActivity activity;

    SubjectListDismissListener(SubjectListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
