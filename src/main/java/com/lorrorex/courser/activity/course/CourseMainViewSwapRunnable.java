/*
 * Swaps the main course screen's lower area: the expression panel becomes visible and the pay
 * layout is set to GONE, taking no space.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

class CourseMainViewSwapRunnable implements Runnable {
  final CourseMainActivity activity;

  CourseMainViewSwapRunnable(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void run() {
    activity.expressionView.setVisibility(View.VISIBLE);
    activity.payViewLayout.setVisibility(View.GONE);
  }
}
