/*
 * Logs a tap on the message field and switches the landscape input to keyboard mode by hiding the
 * expression picker and swapping the toggle buttons.
 */
package com.lorrorex.courser.view.player;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.CourserApplication;

class TextBoxTouchListener implements View.OnTouchListener {
    final VideoPlayView playView;

    TextBoxTouchListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a down on sendMessageEdit counts.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v == this.playView.sendMessageEdit) {
            CourserApplication.getAnalytics().onEvent("fu_vd_txt_box");
            this.playView.hideExpressionLayout();
            this.playView.expressionLandscapeBtn.setVisibility(View.VISIBLE);
            this.playView.keyboardLandscapeBtn.setVisibility(View.GONE);
            this.playView.keyboardShown = true;
        }
        // Returning false leaves the touch to the field's normal handling.
        return false;
    }
}
