/*
 * Runs on the main looper, so countdown updates reach the order detail fragment's views on the UI
 * thread whatever thread sends the message.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 订单详情倒计时：定时任务发来的消息 1 在主线程刷新剩余时间。
 */
class OrderDetailHandler extends Handler {
    final MyOrderDetailFragment fragment;

    OrderDetailHandler(MyOrderDetailFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are dropped, and so are messages that arrive after the fragment is
        // detached.
        if (msg.what == MyOrderDetailFragment.REFRESH_TYPE && fragment.isAdded()) {
            fragment.updateCountdown();
        }
    }
}
