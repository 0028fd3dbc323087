package com.lorrorex.courser.activity.teacher;

import android.view.View;

/**
 * Leaves the teacher page, going back to the start screen when it was opened from a push.
 */
class TeacherMainBackListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    TeacherMainBackListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();
    }
}
