/*
 * The role video list error view's retry action calls requestData, the same call that the video
 * refresh listener makes.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class VideoErrorRetryListener implements BaseErrorView.ErrorListener {
    final TeacherRoleVideoListFragment fragment;

    VideoErrorRetryListener(TeacherRoleVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.requestData();
    }
}
