/*
 * Text watcher that, on every change, shows how many characters remain and refreshes the send
 * button state; the before and after callbacks do nothing.
 */
package com.lorrorex.courser.activity.course;

import android.text.Editable;
import android.text.TextWatcher;

class InputCounterWatcher  implements TextWatcher {
    final CourseMainActivity activity;

    InputCounterWatcher(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining is replyMaxLength minus the current length, e.g. 140 - 25 shows "115"; text
        // longer than the limit shows a negative number.
        activity.textNumView.setText("" + (activity.replyMaxLength - s.length()));
        activity.updateSendButtonState();
    }
}
