/*
 * Player callbacks for a VoiceRecorderView. Completion and error both move the view to PlayFinish
 * and stop its progress timer; an error shows a toast first.
 */
package com.lorrorex.courser.view.widget;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.VoicePlayerUtils;

class RecorderPlayerListener implements VoicePlayerUtils.VoicePlayerListener {
    final VoiceRecorderView recorderView;

    RecorderPlayerListener(VoiceRecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void onVoicePlayerCompleted() {
        recorderView.setState(VoiceRecorderView.RecordState.PlayFinish);
        // Cancelling the timer stops further progress ticks once playback is over.
        recorderView.cancelProgressTimer();
    }

    @Override
    public void onVoicePlayerError(int what) {
        ToastManager.getInstance().showToastCenter(recorderView.getContext(), R.string.voice_recorder_play_error,
                ToastManager.TOAST_TYPE.ERROR);

        recorderView.setState(VoiceRecorderView.RecordState.PlayFinish);
        recorderView.cancelProgressTimer();
    }
}
