/*
 * Keeps ChatBaseFragment's portrait send and more buttons in step with the input text on every
 * change.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Portrait input: the send button shows only while there is text, the more button otherwise.
 */
class InputTextWatcher implements TextWatcher {
    final ChatBaseFragment fragment;

    InputTextWatcher(ChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the box hides the
        // send button.
        boolean empty = TextUtils.isEmpty(s);
        // INVISIBLE keeps the send button's space in the layout, while the more button uses GONE
        // and gives its space up.
        fragment.sendButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (fragment.moreButton != null) {
            fragment.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
