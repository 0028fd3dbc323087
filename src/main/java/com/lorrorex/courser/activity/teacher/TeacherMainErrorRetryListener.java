/*
 * Retry on the teacher page's error view loads the teacher data again through loadTeacherData.
 */
package com.lorrorex.courser.activity.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class TeacherMainErrorRetryListener implements BaseErrorView.ErrorListener {
    final TeacherMainActivity activity;

    TeacherMainErrorRetryListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadTeacherData();
    }
}
