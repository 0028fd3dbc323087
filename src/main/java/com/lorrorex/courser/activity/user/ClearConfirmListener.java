/*
 * Answers the clear-content confirmation dialog of the mood editor.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 清空输入：确定后清空心情内容。
 */
class ClearConfirmListener implements CustomDialog.CustomDialogListener {
    final EditMoodActivity activity;

    ClearConfirmListener(EditMoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        // Only the Ok button empties the input; any other button leaves the text as it was.
        if (btn == CustomDialog.DialogButton.Ok) {
            activity.contentInput.setText("");
        }
    }
}
