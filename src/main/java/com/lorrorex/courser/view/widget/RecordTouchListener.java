/*
 * Hold-to-record touch handling for a VoiceRecorderView. Pressing starts recording only from Init,
 * and lifting or a cancelled gesture stops it only while Recording. Every event returns true,
 * which keeps the rest of the gesture, including the up or cancel, coming to this listener.
 */
package com.lorrorex.courser.view.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按住录音，松开停止
 */
class RecordTouchListener implements View.OnTouchListener {

    final VoiceRecorderView recorderView;

    RecordTouchListener(VoiceRecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (recorderView.state == VoiceRecorderView.RecordState.Init) {
                    recorderView.startRecording();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recorderView.state == VoiceRecorderView.RecordState.Recording) {
                    recorderView.stopRecording();
                }
                return true;
            default:
                return true;
        }
    }
}
