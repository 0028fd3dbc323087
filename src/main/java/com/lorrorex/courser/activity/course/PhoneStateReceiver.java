/*
 * Broadcast receiver that pauses the course video through CourseMainActivity.pauseVideo. It does
 * so on an outgoing-call broadcast, or on a phone-state broadcast whose state is ringing or
 * off-hook.
 */
package com.lorrorex.courser.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电或去电时暂停视频
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final CourseMainActivity activity;

    PhoneStateReceiver(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        // Outgoing-call broadcasts are handled first and return at once, so their state extra is
        // never read.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            activity.pauseVideo();
            return;
        }
        // Ringing or an answered call pauses playback; going idle leaves it paused.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            activity.pauseVideo();
        }
    }
}
