/*
 * Acts as both the Volley error listener for the course request and the error view's retry
 * listener; a retry calls the activity's loadCourseData to request the course again.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

class CourseErrorListener implements Response.ErrorListener, BaseErrorView.ErrorRetryListener {
  final CourseMainActivity activity;

  CourseErrorListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }

  /** 错误页点击重试：重新加载课程数据 */
  @Override
  public void onRetry() {
    activity.loadCourseData();
  }
}
