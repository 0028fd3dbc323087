/*
 * Listens for the action key of a text field in the player. Its only effect is closing the soft
 * keyboard through playView.hideKeyboard.
 */
package com.lorrorex.courser.view.player;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final VideoPlayView playView;

    EditorActionListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done closes the keyboard and consumes the action. Other actions get default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                this.playView.hideKeyboard();
                // Returning true keeps the system from running its own Done handling.
                return true;
            default:
                return false;
        }
    }
}
