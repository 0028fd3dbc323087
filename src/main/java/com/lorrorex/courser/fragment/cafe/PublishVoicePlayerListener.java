/*
 * Returns the publish screen's voice state to PlayFinish when playback ends, whether it completed
 * or failed. On failure a play-error toast is shown first, and the error code is not used.
 */
package com.lorrorex.courser.fragment.cafe;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.VoicePlayerUtils;

class PublishVoicePlayerListener implements VoicePlayerUtils.VoicePlayerListener {
    final PublishBulletinFragment fragment;

    PublishVoicePlayerListener(PublishBulletinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoicePlayerCompleted() {
        fragment.setVoiceState(PublishBulletinFragment.VoiceState.PlayFinish);
    }

    @Override
    public void onVoicePlayerError(int error) {
        fragment.showToast(R.string.voice_recorder_play_error, ToastManager.TOAST_TYPE.ERROR);
        fragment.setVoiceState(PublishBulletinFragment.VoiceState.PlayFinish);
    }
}
