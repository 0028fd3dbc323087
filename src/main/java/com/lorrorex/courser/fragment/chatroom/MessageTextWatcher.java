/*
 * Drives ChatroomFragment's portrait input controls from its text: button visibility in
 * onTextChanged and the remaining-characters counter in afterTextChanged.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Portrait input: the counter shows the characters left, and the send button replaces the more
 * button while there is text.
 */
class MessageTextWatcher implements TextWatcher {
    final ChatroomFragment fragment;

    MessageTextWatcher(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            fragment.sendButton.setVisibility(View.INVISIBLE);
            // While the more menu's close button is showing, the more button stays hidden, so the
            // two never appear together.
            if (fragment.moreCloseButton.getVisibility() != View.VISIBLE) {
                fragment.moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.sendButton.setVisibility(View.VISIBLE);
            // Any text hides the more button whatever the menu state, and the send button takes
            // its place.
            fragment.moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.messageCountText != null) {
            // The characters left are inputMaxLength minus the length, so a limit of 200 with 12
            // typed shows 188.
            fragment.messageCountText.setText(String.valueOf(fragment.inputMaxLength - s.length()));
        }
    }
}
