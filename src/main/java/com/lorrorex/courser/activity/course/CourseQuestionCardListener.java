/*
 * Dialog callback tied to one answer card on the question screen; Ok leaves the answer as it is,
 * while Cancel drops it, refreshes the analysis view and logs an event.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerCard;
import com.lorrorex.courser.view.widget.CustomDialog;

class CourseQuestionCardListener implements CustomDialog.CustomDialogListener {
  final CourseQuestionActivity activity;

  final CourseQuestionAndAnswerCard card;

  CourseQuestionCardListener(CourseQuestionActivity target, CourseQuestionAndAnswerCard view) {
    activity = target;
    card = view;
  }

  @Override
  public void onButtonClick(CustomDialog.DialogButton button) {
    switch (button) {
    case Ok:

      break;
    case Cancel:
      card.discardAnswer();
      // Cancel discards the answer and rebinds analysis to the current page.
      activity.analysisView.bindQuestion(activity.questions.get(activity.viewPager
          .getCurrentItem()));
      // The UploadAnswer event is logged only on Cancel, after the discard.
      CourserApplication.getAnalytics().onEvent("UploadAnswer");
      break;
    }
  }
}
