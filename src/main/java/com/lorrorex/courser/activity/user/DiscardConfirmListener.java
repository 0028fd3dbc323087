/*
 * Answers the discard confirmation dialog of the mood editor and closes the page on Ok.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 放弃编辑：确定后关闭页面。
 */
class DiscardConfirmListener implements CustomDialog.CustomDialogListener {
    final EditMoodActivity activity;

    DiscardConfirmListener(EditMoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            // The keyboard is hidden first, then the page finishes; any other button leaves the
            // editor open.
            activity.hideSoftInput();
            activity.finish();
        }
    }
}
