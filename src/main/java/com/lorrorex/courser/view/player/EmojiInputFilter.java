/*
 * Input filter for a player text field that blocks typed or pasted text containing emoji, as
 * judged by StringUtils.isContainsEmoji.
 */
package com.lorrorex.courser.view.player;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorrorex.courser.util.StringUtils;

class EmojiInputFilter implements InputFilter {
    final VideoPlayView playView;

    EmojiInputFilter(VideoPlayView playView) {
        this.playView = playView;
    }

    // Rejects input that contains emoji; a few decorative symbols are let through.
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
        // Returning null keeps the input as typed, while an empty string drops the whole inserted
        // chunk, so one emoji rejects everything pasted with it.
        return (charSequence == null || !StringUtils.isContainsEmoji(charSequence.toString().replace("✄", "").replace("♡", "").replace("✧", "").replace("☞", ""))) ? null : "";
    }
}
