/*
 * Handles the progress and stop messages sent to a VoiceRecorderView, reading and writing its
 * package-visible fields directly. While recording it updates the elapsed time, stops at the limit
 * and shows a countdown in the last ten seconds. While playing it moves the time label and the
 * progress bar.
 */
package com.lorrorex.courser.view.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorrorex.courser.chat.AudioRecorderHelper;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.VoicePlayerUtils;

class RecorderHandler extends Handler {
    final VoiceRecorderView recorderView;

    RecorderHandler(VoiceRecorderView recorderView) {
        super();
        this.recorderView = recorderView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The command is taken from the message Bundle under CMD_KEY, not from msg.what. A missing
        // key yields 0 and falls through to default.
        int command = msg.getData().getInt(VoiceRecorderView.CMD_KEY);
        switch (command) {
            // 更新进度
            case VoiceRecorderView.MSG_UPDATE_PROGRESS:
                if (recorderView.state == VoiceRecorderView.RecordState.Recording) {
                    recorderView.totalDuration = AudioRecorderHelper.getInstance().getElapsedTime();
                    // totalDuration is in milliseconds and the limit is in seconds, hence the *
                    // 1000. With a 60 s limit the stop fires at 60000 ms.
                    if (recorderView.totalDuration >= recorderView.maxDurationSeconds * 1000) {
                        // 录音时间达到上限时，停止
                        recorderView.stopRecording();
                        recorderView.remainTimeContainer.setVisibility(View.INVISIBLE);
                    }
                    else if (recorderView.maxDurationSeconds - recorderView.totalDuration / 1000 <= 10) {
                        // 录音时长剩余不足10秒，提示录音剩余时长
                        recorderView.remainTimeContainer.setVisibility(View.VISIBLE);
                        // Shows whole seconds left: 52300 ms elapsed becomes 52, which leaves 8
                        // under a 60 s limit.
                        recorderView.remainTimeText
                                .setText(DateTimeUtils.formatSeconds((recorderView.maxDurationSeconds - (int) recorderView.totalDuration / 1000)));
                    }
                    else {
                        recorderView.remainTimeContainer.setVisibility(View.INVISIBLE);
                    }
                }
                else if (recorderView.state == VoiceRecorderView.RecordState.Playing) {
                    recorderView.playPosition = VoicePlayerUtils.getInstance().getCurrentPlayingTime();
                    // Player time is clamped to the recorded length so the label and the bar never
                    // pass the end.
                    if (recorderView.playPosition > recorderView.totalDuration) {
                        recorderView.playPosition = recorderView.totalDuration;
                    }

                    recorderView.tipText.setText(DateTimeUtils.formatSeconds(recorderView.toSeconds(recorderView.playPosition)));

                    recorderView.playProgress.setProgress((recorderView.playPosition * 1.0f) / recorderView.totalDuration);
                }
                break;
            // 停止录音
            case VoiceRecorderView.MSG_STOP_RECORDING:
                if (recorderView.state == VoiceRecorderView.RecordState.Recording) {
                    recorderView.stopRecording();
                }
                break;
            default:
                break;
        }

    }
}
