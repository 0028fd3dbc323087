/*
 * Runnable that only calls MainActivity.requestGiveDiamonNotice when run, so it can be posted.
 */
package com.lorrorex.courser.activity.main;

class MainReloadRunnable implements Runnable {
    final MainActivity activity;

    MainReloadRunnable(MainActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        activity.requestGiveDiamonNotice();
    }
}
