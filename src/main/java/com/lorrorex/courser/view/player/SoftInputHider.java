/*
 * A runnable that hides the soft keyboard for the video view's message edit box, unless the
 * activity window's soft input mode is SOFT_INPUT_STATE_HIDDEN. It focuses the edit box, then asks
 * the input method manager to hide input for that window token. Any exception is ignored,
 * including a context that is not an Activity.
 */
package com.lorrorex.courser.view.player;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

class SoftInputHider implements Runnable {

    final VideoPlayView videoView;

    SoftInputHider(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        try {
            Activity activity = (Activity) videoView.getContext();
            int softMode = activity.getWindow().getAttributes().softInputMode;
            if (softMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                EditText ediText = videoView.sendMessageEdit;
                ediText.requestFocus();
                videoView.mInputMethodManager.hideSoftInputFromWindow(ediText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }
}
