package com.lorrorex.courser.view.player;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final VideoPlayView playView;

    EditorActionListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action 6 is IME_ACTION_DONE; it closes the keyboard and consumes the action. Other
        // actions get default handling.
        switch (actionId) {
            case 6:
                this.playView.hideKeyboard();
                return true;
            default:
                return false;
        }
    }
}
