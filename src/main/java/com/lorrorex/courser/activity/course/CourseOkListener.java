/*
 * Dialog listener that, on the Ok button only, asks the activity to load the certificate for play
 * with the argument 2; other buttons are ignored.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class CourseOkListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    CourseOkListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            activity.loadCertForPlay(2);
        }
    }
}
