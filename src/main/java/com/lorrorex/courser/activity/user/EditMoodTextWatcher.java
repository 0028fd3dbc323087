/*
 * Keeps EditMoodActivity's character counter in step with the mood text by reporting the new
 * length on every edit.
 */
package com.lorrorex.courser.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

class EditMoodTextWatcher implements TextWatcher {

    final EditMoodActivity editMoodActivity;

    EditMoodTextWatcher(EditMoodActivity editMoodActivity) {
        this.editMoodActivity = editMoodActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The length is that of the whole text after the change, not the changed span, so pasting
        // or deleting several characters still gives the right total.
        editMoodActivity.updateCharCount(charSequence.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
