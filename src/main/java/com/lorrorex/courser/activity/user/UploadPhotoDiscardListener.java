/*
 * Answers the discard confirmation on the photo upload page: on Ok the keyboard is hidden and then
 * the page finishes, while any other button keeps it open.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomDialog;

class UploadPhotoDiscardListener implements CustomDialog.CustomDialogListener {
    final UploadPhotoActivity activity;

    UploadPhotoDiscardListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            activity.hideSoftInput();
            activity.finish();
        }
    }
}
