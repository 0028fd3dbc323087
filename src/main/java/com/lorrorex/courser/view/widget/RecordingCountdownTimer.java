/*
 * Countdown that sends the VoiceRecorderView's handler an update-progress command on each tick and
 * a stop-recording command when time runs out.
 */
package com.lorrorex.courser.view.widget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

/**
 * 录音、播放时定时通知 handler 更新进度，结束时通知停止录音
 */
class RecordingCountdownTimer extends CountDownTimer {

    final VoiceRecorderView recorderView;

    RecordingCountdownTimer(VoiceRecorderView recorderView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.recorderView = recorderView;
    }

    /**
     * Each message carries its command as an int under CMD_KEY in a new Bundle, so the handler
     * must read it from the message data.
     */
    private void sendCommand(int command) {
        Message msg = recorderView.handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt(VoiceRecorderView.CMD_KEY, command);
        msg.setData(data);
        recorderView.handler.sendMessage(msg);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 更新进度
        sendCommand(VoiceRecorderView.MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onFinish() {
        // 停止录音
        sendCommand(VoiceRecorderView.MSG_STOP_RECORDING);
    }
}
