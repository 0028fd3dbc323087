/*
 * On a follow request failure, re-enables the button that was tapped and rolls the follow state
 * back.
 */
package com.lorrorex.courser.activity.teacher;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowErrorListener implements Response.ErrorListener {
    final TeacherMainActivity activity;
    final Context context;
    final View view;

    FollowErrorListener(TeacherMainActivity activity, Context context, View view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The button is re-enabled before the revert, so it can be tapped again whatever
        // revertFollowState does.
        view.setEnabled(true);
        activity.revertFollowState();
    }
}
