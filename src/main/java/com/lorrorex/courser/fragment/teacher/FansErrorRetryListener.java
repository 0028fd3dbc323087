/*
 * The error view's retry action calls requestData on the teacher-role fans list fragment, which is
 * the same reload that pull-to-refresh uses.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class FansErrorRetryListener implements BaseErrorView.ErrorListener {
    final TeacherRoleFansListFragment fragment;

    FansErrorRetryListener(TeacherRoleFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.requestData();
    }
}
