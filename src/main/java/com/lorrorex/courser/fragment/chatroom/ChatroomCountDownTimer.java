/*
 * Count-down for a voice recording: each tick writes the remaining whole seconds into the fragment
 * and may update the hint, and the finish stops recording.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.CountDownTimer;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.MyLogger;

class ChatroomCountDownTimer extends CountDownTimer {

    final ChatroomFragment fragment;

    ChatroomCountDownTimer(ChatroomFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 9500 ms left becomes 9.
        fragment.countDownSeconds = (int) (millisUntilFinished / 1000);
        if (!fragment.isCancelRecording) {
            // The hint is rewritten only in the last ten seconds, and not while the user is
            // cancelling.
            if (fragment.countDownSeconds <= 10) {
                fragment.recordingHint.setText(String.format(fragment.getString(R.string.time_to_say), String.valueOf(fragment.countDownSeconds)));
            }
        }
    }

    @Override
    public void onFinish() {
        if (MyLogger.isDebug) {
            MyLogger.d(ChatroomFragment.CLASS_TAG, "count time finish");
        }
        fragment.stopRecording(fragment.pressToSpeakLayout, true);
        // Set back to 60 after stopping, so the field holds 60 again for the next recording.
        fragment.countDownSeconds = 60;
    }
}
