/*
 * Dialog callback for the main course screen: pressing Ok hides the reply box through the
 * activity, and any other button does nothing here.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class CourseMainClearListener implements CustomDialog.CustomDialogListener {
  final CourseMainActivity activity;

  CourseMainClearListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    if (button == CustomDialog.DialogButton.Ok) {
      activity.hideReplyBox();
    }
  }
}
