/*
 * Listener for a live detail dialog that takes no action: Cancel and Ok both just break, and no
 * other button matches a case.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.widget.CustomDialog;

class LiveDetailDialogIgnoreListener implements CustomDialog.CustomDialogListener {
    final LiveDetailActivity activity;

    LiveDetailDialogIgnoreListener(final LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        switch (btn) {
        case Cancel:
            break;
        case Ok:
            break;
        }
    }
}
