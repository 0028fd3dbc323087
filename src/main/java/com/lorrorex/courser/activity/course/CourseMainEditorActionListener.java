/*
 * Handles editor actions from the activity's text field, reacting only to the keyboard's Done
 * action.
 */
package com.lorrorex.courser.activity.course;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CourseMainEditorActionListener implements TextView.OnEditorActionListener {
  final CourseMainActivity activity;

  CourseMainEditorActionListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handle = false;
    switch (actionId) {
    case EditorInfo.IME_ACTION_DONE:
      // Returning true for Done consumes the action; any other action returns false and is left to
      // the default handling.
      activity.scheduleLayoutRefresh();
      handle = true;
      break;
    }
    return handle;
  }
}
