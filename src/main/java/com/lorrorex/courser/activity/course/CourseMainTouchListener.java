/*
 * Closes the expression panel when the user presses down on the landscape message box.
 */
package com.lorrorex.courser.activity.course;

import android.view.MotionEvent;
import android.view.View;

class CourseMainTouchListener implements View.OnTouchListener {
  final CourseMainActivity activity;

  CourseMainTouchListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN && v == activity.landscapeMessageEdit) {
      activity.hideExpressionPanel();
    }
    // Returning false leaves the touch unconsumed, so the box still handles it normally.
    return false;
  }
}
