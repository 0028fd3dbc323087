/*
 * Dialog callback wired to the main course activity: an Ok press calls refreshDownloadCert, and no
 * other button is handled.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class CourseMainDialogListener implements CustomDialog.CustomDialogListener {
  final CourseMainActivity activity;

  CourseMainDialogListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    if (button == CustomDialog.DialogButton.Ok) {
      activity.refreshDownloadCert();
    }
  }
}
