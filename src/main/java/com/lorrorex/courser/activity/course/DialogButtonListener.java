/*
 * Receives CustomDialog button callbacks for CourseMainActivity and keeps a reference to the
 * activity it was built for.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class DialogButtonListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    DialogButtonListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Cancel || button != CustomDialog.DialogButton.Ok) {
        }
    }
}
