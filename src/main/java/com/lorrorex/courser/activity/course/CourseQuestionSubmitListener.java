/*
 * Volley success callback for answer submission: re-enables the triggering view, parses the JSON
 * reply into ContractBase and reports success or failure to the question activity.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class CourseQuestionSubmitListener implements Response.Listener<String> {
  final CourseQuestionActivity activity;

  final View view;

  CourseQuestionSubmitListener(CourseQuestionActivity target, View targetView) {
    activity = target;
    view = targetView;
  }

  @Override
  public void onResponse(String response) {
    onSubmitResponse(response);
  }

  public void onSubmitResponse(String response) {
    if (view != null) {
      view.setEnabled(true);
    }
    if (response != null) {
      Gson gson = new Gson();
      ContractBase base = gson.fromJson(response, ContractBase.class);
      if (base != null) {
        // When the shared handler claims the status, neither success nor failure is reported.
        if (ResponseHandler.handleStatus(activity, base.status, base.error_info)) {
          return;
        }
        if (base.isSeccuss()) {
          activity.onSubmitSuccess();
          return;
        }
      }
    }
    // Reached for a null body, a body Gson parses to null, or a non-success status the handler did
    // not claim.
    activity.onSubmitFailed();
  }
}
