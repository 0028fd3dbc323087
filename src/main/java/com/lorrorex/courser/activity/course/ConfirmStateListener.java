/*
 * On Ok, shows the loading dialog, raises two flags on the activity and then requests the video
 * purchase; any other button does nothing.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 确定监听
 */

class ConfirmStateListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    ConfirmStateListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
        case Ok:
            activity.showLoadingDialog();
            // Both flags are set before buyVideo() runs, so they are already in place when the
            // purchase call starts.
            activity.enoughCoinPending = true;
            activity.shouldPlayAfterAd = true;
            activity.buyVideo();
            break;
        default:
            break;
        }
    }
}
