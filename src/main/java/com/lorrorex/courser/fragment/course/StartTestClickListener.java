/*
 * Click handler that asks the test fragment to confirm a retest, then logs the StartingTest
 * analytics event on each click once confirmRetest returns.
 */
package com.lorrorex.courser.fragment.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class StartTestClickListener implements View.OnClickListener {
    final CourseTestFragment fragment;

    StartTestClickListener(CourseTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmRetest();
        CourserApplication.getAnalytics().onEvent("StartingTest");
    }
}
