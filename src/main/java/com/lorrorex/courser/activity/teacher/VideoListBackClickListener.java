/*
 * Closes the teacher video list page when the back view is clicked, by calling finish on the
 * activity.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

class VideoListBackClickListener implements View.OnClickListener {
    final TeacherVideoListActivity activity;

    VideoListBackClickListener(TeacherVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
