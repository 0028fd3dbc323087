/*
 * Keeps UploadPhotoActivity's character counter current by reporting the field's length on each
 * change.
 */
package com.lorrorex.courser.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

class UploadPhotoTextWatcher implements TextWatcher {

    final UploadPhotoActivity uploadPhotoActivity;

    UploadPhotoTextWatcher(UploadPhotoActivity uploadPhotoActivity) {
        this.uploadPhotoActivity = uploadPhotoActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The length is that of the whole field after the edit, so pastes and deletions of several
        // characters are counted correctly.
        uploadPhotoActivity.updateCharCount(charSequence.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
