/*
 * Each run sends a REFRESH_TYPE message to the list fragment's handler. This moves the order
 * countdown refresh off the Timer thread and onto the handler's thread.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Message;

import java.util.TimerTask;

/**
 * Class to refresh order remaining time.
 */
class RefreshOrderListTimerTask extends TimerTask {
    final MyOrderListFragment fragment;

    RefreshOrderListTimerTask(final MyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = MyOrderListFragment.REFRESH_TYPE;
        fragment.handler.sendMessage(message);
    }
}
