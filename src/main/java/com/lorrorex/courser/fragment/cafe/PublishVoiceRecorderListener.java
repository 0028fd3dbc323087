/*
 * Passes recorder results to the publish screen. A finished recording sets the voice state to
 * Ready and a discarded one to Init, and each is followed by resetPublish. The finish button
 * closes the recorder dialog if it is showing. The recording path is not used here.
 */
package com.lorrorex.courser.fragment.cafe;

import com.lorrorex.courser.view.widget.VoiceRecorderView;

class PublishVoiceRecorderListener implements VoiceRecorderView.VoiceRecorderListener {
    final PublishBulletinFragment fragment;

    PublishVoiceRecorderListener(PublishBulletinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordFinished(String path) {
        fragment.setVoiceState(PublishBulletinFragment.VoiceState.Ready);
        fragment.resetPublish();
    }

    @Override
    public void onRecordDiscarded(String path) {
        fragment.setVoiceState(PublishBulletinFragment.VoiceState.Init);
        fragment.resetPublish();
    }

    @Override
    public void onFinishClicked() {
        // Dismiss is attempted only for an existing dialog that is still showing.
        if (fragment.voiceRecorderDialog != null && fragment.voiceRecorderDialog.isShowing()) {
            fragment.voiceRecorderDialog.dismiss();
        }
    }
}
