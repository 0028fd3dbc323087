package com.lorrorex.courser.chat.view;

import android.view.View;

/**
 * Click listener tied to a sent voice message view; its onClick does nothing for any view.
 */
class VoiceMessageSentClickListener implements View.OnClickListener {

    final NewVoiceMessageSentView owner;

    VoiceMessageSentClickListener(NewVoiceMessageSentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
