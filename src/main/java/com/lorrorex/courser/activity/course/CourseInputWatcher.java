/*
 * Watches the landscape message box: each change toggles the send button and logs a "vd_txt_box"
 * analytics event, and after the change the remaining-character counter is refreshed.
 */
package com.lorrorex.courser.activity.course;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorrorex.courser.CourserApplication;

class CourseInputWatcher implements TextWatcher {
  final CourseMainActivity activity;

  CourseInputWatcher(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Send is enabled only while the box holds text, so clearing it disables the button again.
    if (TextUtils.isEmpty(s.toString())) {
      activity.landscapeSendButton.setEnabled(false);
    } else {
      activity.landscapeSendButton.setEnabled(true);
    }
    CourserApplication.getAnalytics().onEvent("vd_txt_box");
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s != null) {
      // The counter shows characters left, e.g. a messageMaxLength of 140 with 25 characters typed
      // shows 115.
      activity.landscapeTextNum.setText(String.valueOf(activity.messageMaxLength - s.length()));
    }
  }
}
