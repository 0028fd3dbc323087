/*
 * Head bar callback for the question screen: the right button submits the answers, and the close
 * button either exits directly or asks for confirmation first.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.shared.HeadBar;

class CourseQuestionHeadBarListener implements HeadBar.HeadBarClickListener {
  final CourseQuestionActivity activity;

  CourseQuestionHeadBarListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onHeadBarClick(HeadBar.HeadBarButton button) {
    switch (button) {
    case Right: {
      activity.submitAnswers(null);
      break;
    }
    case Close: {
      // With no questions loaded, close exits at once without a dialog.
      if (activity.questions == null || activity.questions.size() == 0) {
        activity.finish();
        break;
      }
      // A marked or tested course exits silently unless restartTest is set, e.g. tested=true,
      // restartTest=false finishes immediately; an untested course always asks.
      if (activity.course.marked || activity.course.tested) {
        if (activity.restartTest) {
          activity.showExitDialog();
        } else {
          activity.finish();
        }
      } else {
        activity.showExitDialog();
      }
      break;
    }
    }
  }
}
