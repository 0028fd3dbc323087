/*
 * Click handler that forwards every click to CourseMainActivity.onBackRequested; it never inspects
 * the view argument.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

/**
 * 返回按钮
 */
class BackClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    BackClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackRequested();
    }
}
