/*
 * 支付宝支付的替身：支付宝 SDK 在这里拿不到，也不重建支付服务。每次支付都回答“未支付”
 * （PayResult.FAIL），订单在服务器上保持未付款。
 */
package com.lorrorex.courser.activity.pay.alipay;

import android.app.Activity;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayCallbackEvent;
import com.lorrorex.courser.activity.pay.PayChannel;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.PayType;

import de.greenrobot.event.EventBus;

public class AlipayChannel implements PayChannel {

    private final Activity activity;

    public AlipayChannel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(Object orderInfo) {
        // Only an AlipayOrderInfo yields a trade number; any other object, or null, leaves tradeNo
        // null in the event.
        final String tradeNo = orderInfo instanceof AlipayOrderInfo ? ((AlipayOrderInfo) orderInfo).getTradeNo() : null;
        // Posting to the main handler delivers the event on the main thread. When pay is called on
        // that thread, the event arrives only after pay and the caller's following steps have
        // returned.
        CourserApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(PayCallbackEvent.build(PayType.AliPay, PayResult.FAIL, tradeNo, null));
            }
        });
    }
}
