/*
 * Runnable that sets MainActivity.exitPrompted back to false when run, clearing the exit-prompt
 * flag.
 */
package com.lorrorex.courser.activity.main;

class ResetFlagRunnable implements Runnable {
    final MainActivity activity;
    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.exitPrompted = false;
    }
}
