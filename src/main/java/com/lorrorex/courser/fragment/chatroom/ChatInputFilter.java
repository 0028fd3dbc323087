package com.lorrorex.courser.fragment.chatroom;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorrorex.courser.util.StringUtils;

/**
 * Drops inserted text that contains emoji; expressions are inserted as text codes instead.
 */
class ChatInputFilter implements InputFilter {
    final ChatroomFragment fragment;

    ChatInputFilter(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return (source == null || !StringUtils.isContainsEmoji(source.toString())) ? null : "";
    }
}
