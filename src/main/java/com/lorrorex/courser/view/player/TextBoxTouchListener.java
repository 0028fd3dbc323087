package com.lorrorex.courser.view.player;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * Logs a tap on the message box and closes the expression panel.
 */
class TextBoxTouchListener implements View.OnTouchListener {
    final VideoPlayView playView;

    TextBoxTouchListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN, and only sendMessageEdit counts.
        if (event.getAction() == 0 && v == this.playView.sendMessageEdit) {
            CourserApplication.getInitializer().onEvent("fu_vd_txt_box");
            this.playView.hideExpressionLayout();
            this.playView.expressionLandscapeBtn.setVisibility(0);
            this.playView.keyboardLandscapeBtn.setVisibility(8);
            this.playView.keyboardShown = true;
        }
        // Returns false so the edit box still handles the touch and takes focus.
        return false;
    }
}
