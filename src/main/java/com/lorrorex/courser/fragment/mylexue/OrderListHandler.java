/*
 * Bound to the main looper. A REFRESH_TYPE message updates the order list fragment's elapsed
 * times, but only while that fragment is still added.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 订单列表倒计时：定时任务发来的消息 1 在主线程刷新剩余时间。
 */
class OrderListHandler extends Handler {
    final MyOrderListFragment fragment;

    OrderListHandler(MyOrderListFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MyOrderListFragment.REFRESH_TYPE && fragment.isAdded()) {
            fragment.updateElapsed();
        }
    }
}
