/*
 * Only one of the two fragment fields is non-null, chosen by the constructor, and each callback
 * takes the button, the counter and the limit from that fragment.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * Landscape input: the send button is enabled only with text, and the counter shows the
 * characters left. Serves both chat room fragments.
 */
class LandscapeTextWatcher implements TextWatcher {
    final ChatroomFragment chatroomFragment;
    final ChatBaseFragment baseFragment;

    LandscapeTextWatcher(ChatroomFragment fragment) {
        this.chatroomFragment = fragment;
        this.baseFragment = null;
    }

    LandscapeTextWatcher(ChatBaseFragment fragment) {
        this.chatroomFragment = null;
        this.baseFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The enabled state is set again on every change, so it follows the text even after a
        // paste or a clear.
        Button send = chatroomFragment != null ? chatroomFragment.landscapeSendButton
                : baseFragment.sendButtonLandscape;
        if (send != null) {
            send.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView counter = chatroomFragment != null ? chatroomFragment.landscapeCountText
                : baseFragment.messageCountView;
        // ChatroomFragment keeps its limit in inputMaxLength, and ChatBaseFragment keeps it in
        // messageLimit.
        int max = chatroomFragment != null ? chatroomFragment.inputMaxLength : baseFragment.messageLimit;
        if (counter != null && s != null) {
            // Shows the limit minus the current length: a limit of 140 with 25 typed shows 115.
            counter.setText(String.valueOf(max - s.length()));
        }
    }
}
