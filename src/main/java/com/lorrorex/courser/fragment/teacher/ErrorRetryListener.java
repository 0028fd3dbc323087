/*
 * The error view's retry action reloads the teacher data by calling loadTeacherData on the fans
 * list fragment.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class ErrorRetryListener implements BaseErrorView.ErrorListener {
    final TeacherFansListFragment fragment;

    ErrorRetryListener(TeacherFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadTeacherData();
    }
}
