/*
 * Receives the server's reply to a follow or unfollow request. It re-enables the view that sent
 * it, then either updates the teacher or reports the failure.
 */
package com.lorrorex.courser.fragment.course;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * Follow or unfollow answered: on success the teacher's state and fan list follow it; otherwise
 * the containers are put back.
 */
class FollowSuccessListener implements Response.Listener<ContractBase> {
    final CourseInfoFragment fragment;
    final Activity activity;
    /**
     * The state asked for: true to follow, false to unfollow. It is written to the teacher only
     * after a successful reply.
     */
    final boolean follow;
    final View view;

    FollowSuccessListener(CourseInfoFragment fragment, Activity activity, boolean follow, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.follow = follow;
        this.view = view;
    }

    @Override
    public void onResponse(ContractBase response) {
        // The view is enabled on every reply, success or not, so another tap is possible again.
        view.setEnabled(true);
        if (response != null && response.isSeccuss()) {
            if (fragment.selectedCourse != null && fragment.selectedCourse.teacher != null) {
                // Without a selected course or teacher, a success changes nothing on screen.
                fragment.selectedCourse.teacher.followed = follow;
                fragment.updateFans(fragment.selectedCourse.teacher);
            }
        } else {
            // A null reply skips status handling but still shows the follow error.
            if (response != null && activity != null) {
                ResponseHandler.handleStatus(activity, response.getStatus(), response.getErrorInfo());
            }
            fragment.showFollowError();
        }
    }
}
