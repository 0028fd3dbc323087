/*
 * Answers the clear confirmation on the photo upload page; only the Ok button empties the
 * description input, and any other button keeps its text.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomDialog;

class UploadPhotoClearListener implements CustomDialog.CustomDialogListener {
    final UploadPhotoActivity activity;

    UploadPhotoClearListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            activity.contentInput.setText("");
        }
    }
}
