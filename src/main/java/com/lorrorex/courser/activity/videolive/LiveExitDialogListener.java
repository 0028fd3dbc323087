/*
 * Dialog listener for the live screen's exit prompt. Cancel falls through to Ok, so either button
 * finishes the LiveActivity. Other buttons do nothing.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.widget.CustomDialog;

class LiveExitDialogListener implements CustomDialog.CustomDialogListener {
    final LiveActivity activity;

    LiveExitDialogListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        switch (btn) {
        case Cancel:
        case Ok:
            this.activity.finish();
            break;
        }
    }
}
