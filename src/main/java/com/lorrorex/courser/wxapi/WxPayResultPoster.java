/*
 * Each run posts one PayCallbackEvent of type WxPay, carrying the stored result with the last two
 * arguments null, to the default EventBus, on whichever thread runs it.
 */
package com.lorrorex.courser.wxapi;

import com.lorrorex.courser.activity.pay.PayCallbackEvent;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.PayType;

import de.greenrobot.event.EventBus;

/**
 * 在主线程上发出微信支付的结果
 */
class WxPayResultPoster implements Runnable {
    final WXPayEntryActivity activity;
    final PayResult result;

    WxPayResultPoster(WXPayEntryActivity activity, PayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(PayCallbackEvent.build(PayType.WxPay, result, null, null));
    }
}
