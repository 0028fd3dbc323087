/*
 * Volley error callback for the question screen: turns the error into a network message through
 * ErrorMessages and shows it as a centered error toast.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class CourseQuestionErrorListener implements Response.ErrorListener {
  final CourseQuestionActivity activity;

  CourseQuestionErrorListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.showCenterToast(ErrorMessages.getNetworkUnavailableMessage(error, activity),
        ToastManager.TOAST_TYPE.ERROR);
  }
}
