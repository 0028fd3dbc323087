/*
 * Keeps the activity's remaining-character counter current while feedback text changes, and cuts
 * text beyond maxFeedbackLength back to that length.
 */
package com.lorrorex.courser.activity.course;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
    final CourseMainActivity activity;

    CommentTextWatcher(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter is the maximum minus the current length, so it can go negative, e.g. a
        // maximum of 200 with 205 characters shows -5.
        activity.charCountText.setText("" + (activity.maxFeedbackLength - s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > activity.maxFeedbackLength) {
            String t = s.toString();

            t = t.substring(0, activity.maxFeedbackLength);

            activity.courseNameInput.setText(t);
            // The cursor is placed after the kept text so typing continues at the end.
            activity.courseNameInput.setSelection(t.length());
        }
    }
}
