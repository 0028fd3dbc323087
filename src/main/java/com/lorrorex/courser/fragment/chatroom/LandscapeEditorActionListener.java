/*
 * Only one of the two fragment fields is set, depending on which constructor was used, and
 * onEditorAction reads the landscape send button from that fragment.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

/**
 * The keyboard's send or done key on the landscape input sends, as the send button does.
 */
class LandscapeEditorActionListener implements TextView.OnEditorActionListener {
    final ChatroomFragment chatroomFragment;
    final ChatBaseFragment baseFragment;

    LandscapeEditorActionListener(ChatroomFragment fragment) {
        this.chatroomFragment = fragment;
        this.baseFragment = null;
    }

    LandscapeEditorActionListener(ChatBaseFragment fragment) {
        this.chatroomFragment = null;
        this.baseFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the editor handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            Button send = chatroomFragment != null ? chatroomFragment.landscapeSendButton
                    : baseFragment.sendButtonLandscape;
            // LandscapeTextWatcher keeps this button disabled while the text is empty, and a
            // disabled button is not clicked.
            if (send != null && send.isEnabled()) {
                send.performClick();
            }
            // True is returned even when no click happens, so the keyboard action is consumed
            // either way.
            return true;
        }
        return false;
    }
}
