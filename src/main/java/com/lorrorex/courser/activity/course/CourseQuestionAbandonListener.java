/*
 * Exit-confirmation callback for the question screen: Ok closes the activity and logs an
 * AbandonTest event, while Cancel keeps the user in the test.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.widget.CustomDialog;

class CourseQuestionAbandonListener implements CustomDialog.CustomDialogListener {
  final CourseQuestionActivity activity;

  CourseQuestionAbandonListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    switch (button) {
    case Ok:
      // finish() only schedules teardown, so the analytics call after it still runs.
      activity.finish();
      // 退出做题统计事件
      CourserApplication.getAnalytics().onEvent("AbandonTest");
      break;
    case Cancel:

      break;
    }
  }
}
