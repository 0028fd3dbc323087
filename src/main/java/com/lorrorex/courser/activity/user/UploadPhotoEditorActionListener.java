/*
 * Hides UploadPhotoActivity's soft keyboard when the keyboard's Done action is pressed and leaves
 * other actions to default handling.
 */
package com.lorrorex.courser.activity.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UploadPhotoEditorActionListener implements TextView.OnEditorActionListener {

    final UploadPhotoActivity uploadPhotoActivity;

    UploadPhotoEditorActionListener(UploadPhotoActivity uploadPhotoActivity) {
        this.uploadPhotoActivity = uploadPhotoActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                uploadPhotoActivity.hideSoftInput();
                handled = true;
                break;
            default:
                break;
        }
        // True only for Done, which tells the framework the action was consumed; false lets the
        // input method process any other action id itself.
        return handled;
    }

}
