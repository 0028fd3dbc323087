/*
 * Volley error callback for answer submission: closes the loading dialog if it is showing,
 * re-enables the view that started the submit, and shows a centered network error toast.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class CourseQuestionSubmitErrorListener implements Response.ErrorListener {
  final CourseQuestionActivity activity;

  final View view;

  CourseQuestionSubmitErrorListener(CourseQuestionActivity target, View targetView) {
    activity = target;
    view = targetView;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
      activity.loadingDialog.cancel();
    }
    // The view is optional; when it is null only the dialog and toast steps run.
    if (view != null) {
      view.setEnabled(true);
    }
    activity.showCenterToast(ErrorMessages.getNetworkUnavailableMessage(error, activity),
        ToastManager.TOAST_TYPE.ERROR);
  }
}
