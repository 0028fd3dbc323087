/*
 * Handles a network failure on a follow request. The view that sent it is enabled again so a retry
 * is possible, and the fragment shows its follow error.
 */
package com.lorrorex.courser.fragment.course;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowErrorListener implements Response.ErrorListener {
    final CourseInfoFragment fragment;
    final View view;
    final Activity activity;

    FollowErrorListener(CourseInfoFragment fragment, View view, Activity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.setEnabled(true);
        fragment.showFollowError();
    }
}
