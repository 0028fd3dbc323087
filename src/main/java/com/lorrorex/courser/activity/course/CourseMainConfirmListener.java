/*
 * Confirmation dialog callback for the main course screen; pressing Ok calls the activity's
 * refreshDownloadCert, and any other button does nothing here.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class CourseMainConfirmListener implements CustomDialog.CustomDialogListener {
  final CourseMainActivity activity;

  CourseMainConfirmListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    if (button == CustomDialog.DialogButton.Ok) {
      activity.refreshDownloadCert();
    }
  }
}
