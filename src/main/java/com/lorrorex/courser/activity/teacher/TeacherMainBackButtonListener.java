package com.lorrorex.courser.activity.teacher;

import android.view.View;

/**
 * Leaves the teacher page, going back to the start screen when it was opened from a push.
 */
class TeacherMainBackButtonListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    TeacherMainBackButtonListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();
    }
}
