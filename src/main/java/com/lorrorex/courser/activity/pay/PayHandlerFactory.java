/*
 * Maps a PayType to the PayChannel that starts that payment. WxPay and QQWallet get their own
 * channels, while AliPay and every other type, Account and ParentPay included, fall through to
 * AlipayChannel.
 */
package com.lorrorex.courser.activity.pay;

import android.app.Activity;

import com.lorrorex.courser.activity.pay.alipay.AlipayChannel;
import com.lorrorex.courser.activity.pay.qqpay.QQPayChannel;
import com.lorrorex.courser.activity.pay.wxpay.WxPay;

/**
 * 按支付方式取对应的第三方支付
 */
public class PayHandlerFactory {

    public static PayChannel create(PayType type, Activity activity) {
        switch (type) {
            case WxPay:
                return new WxPay(activity);
            case QQWallet:
                return new QQPayChannel(activity);
            case AliPay:
            default:
                return new AlipayChannel(activity);
        }
    }
}
