/*
 * Checks each received intent and pauses the VideoPlayFragment's videoPlayView on an outgoing call
 * action, or when the phone state is ringing or off-hook. Nothing here resumes playback.
 */
package com.lorrorex.courser.fragment.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电或去电时暂停视频
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final VideoPlayFragment fragment;

    PhoneStateReceiver(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || fragment.videoPlayView == null) {
            return;
        }
        // EXTRA_STATE may be null, for example on an outgoing call intent. equals on the constants
        // then returns false, so only the action test can match. An idle state never pauses.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
                || TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            fragment.videoPlayView.pausePlayback();
        }
    }
}
