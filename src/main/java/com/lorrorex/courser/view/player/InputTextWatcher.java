/*
 * Reads and updates VideoPlayView's sendButton, wordCountText and maxInputLength directly while
 * the text changes, and skips either view if it is null.
 */
package com.lorrorex.courser.view.player;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Landscape danmaku box: the send button is enabled only with text, and the counter shows the
 * characters left.
 */
class InputTextWatcher implements TextWatcher {
    final VideoPlayView playView;

    InputTextWatcher(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (playView.sendButton != null) {
            // Text made only of spaces is empty after trim, so the send button stays disabled for
            // it.
            playView.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (playView.wordCountText != null && s != null) {
            // For example, maxInputLength 30 with 12 characters typed shows 18; spaces count,
            // since the length is not trimmed.
            playView.wordCountText.setText(String.valueOf(playView.maxInputLength - s.length()));
        }
    }
}
