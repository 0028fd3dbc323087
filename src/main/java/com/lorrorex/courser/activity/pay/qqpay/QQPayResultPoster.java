/*
 * Runnable that first logs any error message and then posts a QQ Wallet PayCallbackEvent on the
 * default EventBus. The event carries the result, the serial number and the trade number read from
 * the callback activity's intent.
 */
package com.lorrorex.courser.activity.pay.qqpay;

import com.lorrorex.courser.activity.pay.PayCallbackEvent;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.PayType;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 在主线程上发出 QQ 钱包的支付结果
 */
class QQPayResultPoster implements Runnable {
    final QQPayCallbackActivity activity;
    final PayResult result;
    final String errMsg;
    final String serialNumber;

    QQPayResultPoster(QQPayCallbackActivity activity, PayResult result, String errMsg, String serialNumber) {
        this.activity = activity;
        this.result = result;
        this.errMsg = errMsg;
        this.serialNumber = serialNumber;
    }

    @Override
    public void run() {
        // Logs only when a message was given; the event below is posted either way.
        if (errMsg != null) {
            MyLogger.d("QQPay", "result=" + result + " msg=" + errMsg);
        }
        // The trade number is null when the activity has no intent or the intent lacks the
        // QQPayChannel.EXTRA_TRADE_NO extra.
        String tradeNo = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(QQPayChannel.EXTRA_TRADE_NO);
        EventBus.getDefault().post(PayCallbackEvent.build(PayType.QQWallet, result, tradeNo, serialNumber));
    }
}
