/*
 * Volley success callback for the course request that passes the parsed ContractBase response
 * straight to onCourseLoaded, holding the owning CourseMainActivity for that handler.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

class CourseDataListener implements Response.Listener<ContractBase> {
  final CourseMainActivity activity;

  CourseDataListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onResponse(ContractBase response) {
    onCourseLoaded(response);
  }

  public void onCourseLoaded(ContractBase base) {
  }
}
