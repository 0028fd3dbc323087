/*
 * Runs once a clip's file is local. It tags the play icon with the file path for later stop
 * checks, hides the loading view and plays the file.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

class VoiceLoadRunnable implements Runnable {
    final PostVoiceView voiceView;

    VoiceLoadRunnable(PostVoiceView voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public void run() {
        voiceView.playingIcon.setTag(voiceView.audioInfo.localFilePath);
        voiceView.loadingView.setVisibility(View.GONE);
        voiceView.playLocalFile(voiceView.audioInfo.localFilePath);
    }
}
