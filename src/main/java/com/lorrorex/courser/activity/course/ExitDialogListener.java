/*
 * Dialog listener that, whichever button is pressed, opens the login screen and finishes the
 * course activity.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

class ExitDialogListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    ExitDialogListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        PageNavigator.openLoginFromRegister(activity);
        activity.finish();
    }
}
