/*
 * Dialog callback that, on Ok, opens the system dialer with the number given at construction;
 * other buttons do nothing.
 */
package com.lorrorex.courser.activity.course;

import android.content.Intent;
import android.net.Uri;

import com.lorrorex.courser.view.widget.CustomDialog;

class CourseMainDialListener implements CustomDialog.CustomDialogListener {
  final CourseMainActivity activity;

  final String phoneNumber;

  CourseMainDialListener(CourseMainActivity target, String number) {
    activity = target;
    phoneNumber = number;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    switch (button) {
    case Ok:
      // ACTION_DIAL only fills in the dialer, so the user still places the call and no call
      // permission is needed.
      Intent intent =
          new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
      activity.startActivity(intent);
      break;
    }
  }
}
