/*
 * Volley success callback for the photo upload on the question screen: parses the JSON reply and
 * gives the activity the uploaded file URL, or reports failure.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrorex.courser.model.contact.UploadAvatarResult;

import org.apache.http.util.TextUtils;

class CourseQuestionUploadListener implements Response.Listener<String> {
  final CourseQuestionActivity activity;

  CourseQuestionUploadListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onResponse(String response) {
    onUploadResponse(response);
  }

  public void onUploadResponse(String response) {
    if (response != null) {
      Gson gson = new Gson();
      UploadAvatarResult result = gson.fromJson(response, UploadAvatarResult.class);
      if (result != null) {
        // A status claimed by ResponseHandler ends processing with no success or failure callback.
        if (com.lorrorex.courser.api.ResponseHandler.handleStatus(activity, result.status,
            result.error_info)) {
          return;
        }
        // Success also needs a non-empty fileURL, so a success status with an empty URL falls
        // through to failure.
        if (result.isSeccuss() && !TextUtils.isEmpty(result.fileURL)) {
          activity.onUploadSuccess(result.fileURL);
          return;
        }
      }
    }
    if (activity != null) {
      activity.onUploadFailed();
    }
  }
}
