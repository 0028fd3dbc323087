/*
 * Handles the keyboard's Done action by hiding the soft input.
 */
package com.lorrorex.courser.fragment.feedback;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final FeedbackFragment fragment;

    EditorActionHandler(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.hideSoftInput();
            // Returning true consumes Done. Every other action returns false, so its default
            // handling still runs.
            return true;
        }
        return false;
    }
}
