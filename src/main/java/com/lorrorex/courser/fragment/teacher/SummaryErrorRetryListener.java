/*
 * The error view's retry action reloads the teacher by calling loadTeacherData on the teacher
 * summary info fragment.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class SummaryErrorRetryListener implements BaseErrorView.ErrorListener {
    final TeacherSummaryInfoFragment fragment;

    SummaryErrorRetryListener(TeacherSummaryInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadTeacherData();
    }
}
