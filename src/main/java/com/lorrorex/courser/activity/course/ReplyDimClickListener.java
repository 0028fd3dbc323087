package com.lorrorex.courser.activity.course;

import android.view.View;

/**
 * Tapping the dimmed layer outside the reply box closes the box.
 */
class ReplyDimClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    ReplyDimClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideReplyBox();
        CourseMainActivity.hideSoftKeyboard(activity, activity.replyInput);
    }
}
