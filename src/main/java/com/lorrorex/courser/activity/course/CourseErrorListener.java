package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error callback. A failed request leaves the activity's screen unchanged.
 */
class CourseErrorListener implements Response.ErrorListener {
  final CourseMainActivity activity;

  CourseErrorListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }
}
