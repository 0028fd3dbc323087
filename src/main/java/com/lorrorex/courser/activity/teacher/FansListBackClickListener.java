/*
 * A back tap on the fans list finishes the activity, with no result and no custom animation.
 */
package com.lorrorex.courser.activity.teacher;

import android.view.View;

class FansListBackClickListener implements View.OnClickListener {
    final TeacherFansListActivity activity;

    FansListBackClickListener(TeacherFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
