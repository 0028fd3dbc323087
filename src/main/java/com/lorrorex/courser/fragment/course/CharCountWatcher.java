/*
 * Keeps the evaluation screen's remaining-character counter and publish-enabled state in step with
 * every edit of the content input.
 */
package com.lorrorex.courser.fragment.course;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {
    final CourseEvaluateFragment fragment;

    CharCountWatcher(CourseEvaluateFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining count is maxLength minus the current length. With a limit of 140 and 150 typed
        // characters it shows -10, so negative values are displayed as they are.
        fragment.charCountView.setText("" + (fragment.maxLength - s.length()));
        fragment.refreshPublishEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
