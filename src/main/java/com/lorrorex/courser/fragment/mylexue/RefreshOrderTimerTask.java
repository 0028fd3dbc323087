/*
 * Each run posts MyOrderDetailFragment.REFRESH_TYPE to the fragment's handler. The countdown
 * refresh then runs on the handler's thread, not on the Timer's background thread.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task for refreshing the order count down.
 */
class RefreshOrderTimerTask extends TimerTask {

    final MyOrderDetailFragment fragment;

    RefreshOrderTimerTask(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = MyOrderDetailFragment.REFRESH_TYPE;
        fragment.handler.sendMessage(message);
    }
}
