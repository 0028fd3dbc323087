/*
 * Dialog listener that starts the course activity's download only when the Ok button is pressed;
 * every other button is ignored.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class ActionOkListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    ActionOkListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            activity.startDownload();
        }
    }
}
