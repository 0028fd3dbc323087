/*
 * Runnable that only calls MainActivity.requestGiveDiamonNotice when run, so that call can be
 * queued.
 */
package com.lorrorex.courser.activity.main;

class MainRetryRunnable implements Runnable {
    final MainActivity activity;

    MainRetryRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestGiveDiamonNotice();
    }

}
