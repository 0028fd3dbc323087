/*
 * Connects the expression picker to the landscape message box: a picked expression is handed to
 * the activity to insert as text, and the picker's delete key sends a delete keystroke to the box.
 */
package com.lorrorex.courser.activity.course;

import android.view.KeyEvent;

import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.widget.ExpressionView;

class CourseMainExpressionListener implements ExpressionView.OnExpressionListener {
  final CourseMainActivity activity;

  CourseMainExpressionListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onExpressionSelected(String expression) {
    activity.insertExpressionText(expression);
  }

  @Override
  public void onDelete() {
    AppUtils.sendKeyEvent(activity.landscapeMessageEdit, KeyEvent.KEYCODE_DEL);
  }
}
