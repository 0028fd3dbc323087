/*
 * Enforces the activity's maximum description length on the feedback input and shows how many
 * characters remain.
 */
package com.lorrorex.courser.activity.videolive;

import android.text.Editable;
import android.text.TextWatcher;

class LiveTextLimitWatcher implements TextWatcher {
    final LiveActivity activity;

    LiveTextLimitWatcher(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // The remaining count can briefly go negative. For example, with a maximum of 200 and 203
        // characters it shows -3 until afterTextChanged trims the text.
        this.activity.charCountView.setText(""
                + (this.activity.maxDescriptionLength - s.length()));
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Cuts the text to the maximum and puts the cursor at its end. The setText call triggers
        // this watcher again, which then shows 0 and leaves the shorter text alone.
        if (s.length() > this.activity.maxDescriptionLength) {
            String desc = s.toString().substring(0,
                    this.activity.maxDescriptionLength);
            this.activity.descriptionInput.setText(desc);
            this.activity.descriptionInput.setSelection(desc.length());
        }
    }
}
