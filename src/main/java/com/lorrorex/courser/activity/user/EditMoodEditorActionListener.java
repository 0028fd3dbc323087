/*
 * Closes EditMoodActivity's soft keyboard when the user presses the keyboard's Done action.
 */
package com.lorrorex.courser.activity.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditMoodEditorActionListener implements TextView.OnEditorActionListener {

    final EditMoodActivity editMoodActivity;

    EditMoodEditorActionListener(EditMoodActivity editMoodActivity) {
        this.editMoodActivity = editMoodActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                editMoodActivity.hideSoftInput();
                handled = true;
                break;
            default:
                break;
        }
        // Returning true for Done marks the action as consumed, so the input method skips its
        // default behaviour; every other action id returns false and is handled normally.
        return handled;
    }

}
