/*
 * Handles taps on the reply send button in CourseMainActivity: it reads the reply input, refuses
 * text longer than the activity's replyMaxLength or text that is empty or only whitespace with a
 * centred toast, and otherwise sends the reply, hides the reply box and clears the input.
 */
package com.lorrorex.courser.activity.course;

import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

class CommentSendClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    CommentSendClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String comment = activity.replyInput.getText().toString();

        // The length check runs first, so an overlong reply gets the limit message even if it is
        // all spaces.
        if (activity.replyInput.length() > activity.replyMaxLength) {
            activity.showCenterToast(String.format(activity.getString(R.string.course_evaluator_publish_content_error_meet_limit), activity.replyMaxLength), ToastManager.TOAST_TYPE.ATTENTION);
        } else if (TextUtils.isEmpty(comment) || comment.trim().length() < 1) {
            activity.showCenterToast(activity.getString(R.string.sent_text_not_empty), ToastManager.TOAST_TYPE.DONE);
        } else {
            // The text was read before the send, so clearing the input afterwards does not affect
            // what is sent.
            activity.sendTeacherReply(comment);
            activity.hideReplyBox();
            activity.replyInput.setText("");
        }
    }
}
