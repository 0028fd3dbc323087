/*
 * Opens the course test from the test fragment, passing false when the course is already marked or
 * tested and true otherwise, then logs the StartingTest event. A click with no course does
 * nothing.
 */
package com.lorrorex.courser.fragment.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class TestToggleClickListener implements View.OnClickListener {

    final CourseTestFragment fragment;

    TestToggleClickListener(CourseTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.course != null) {
            // Either flag alone leads to the false path, e.g. a course that is marked but untested
            // still opens with false.
            if (fragment.course.marked || fragment.course.tested) {
                fragment.openTest(false);
            } else {
                fragment.openTest(true);
            }
            CourserApplication.getAnalytics().onEvent("StartingTest");
        }

    }
}
