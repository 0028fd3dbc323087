/*
 * Click handler for the received voice view. It asks the owner to play the message's audio from
 * its uri path.
 */
package com.lorrorex.courser.chat.view;

import android.view.View;

import io.rong.message.VoiceMessage;

/**
 * Tapping a received voice message plays it.
 */
class VoiceMessageReceivedClickListener implements View.OnClickListener {

    final NewVoiceMessageReceivedView owner;

    VoiceMessageReceivedClickListener(NewVoiceMessageReceivedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A non-voice content or a null uri makes the tap do nothing. Only the path part of the
        // uri is handed to playVoice.
        if (owner.message != null && owner.message.getContent() instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) owner.message.getContent();
            if (voice.getUri() != null) {
                owner.playVoice(voice.getUri().getPath());
            }
        }
    }
}
