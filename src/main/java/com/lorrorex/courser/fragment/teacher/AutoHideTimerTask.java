/*
 * TimerTask for the teacher photo browser's auto-hide.
 */
package com.lorrorex.courser.fragment.teacher;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Hides the head and foot bars on the UI thread when the timer fires.
 */
class AutoHideTimerTask extends TimerTask {
    final TeacherPhotoBrowserFragment fragment;

    AutoHideTimerTask(TeacherPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Views must be changed on the UI thread, so the hide is posted there; a null activity
        // skips it.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both conditions are rechecked on the UI thread, since state may change between
                // posting and running.
                if (!fragment.isActionBarHidden && fragment.getActivity() != null) {
                    fragment.hideActionBar();
                }
            }
        });
    }
}
