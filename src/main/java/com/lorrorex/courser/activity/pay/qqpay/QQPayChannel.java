/*
 * Starts a QQ Wallet payment by launching QQPayCallbackActivity. The order's trade number and
 * token id go along as intent extras under the EXTRA_ keys.
 */
package com.lorrorex.courser.activity.pay.qqpay;

import android.app.Activity;
import android.content.Intent;

import com.lorrorex.courser.activity.pay.PayChannel;

/**
 * QQ 钱包支付：把订单交给 QQ 钱包，支付结果回到 QQPayCallbackActivity，由 QQ 钱包 SDK 解析。
 */
public class QQPayChannel implements PayChannel {

    public static final String EXTRA_TRADE_NO = "qqpay_trade_no";
    public static final String EXTRA_TOKEN_ID = "qqpay_token_id";

    private final Activity activity;

    public QQPayChannel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(Object orderInfo) {
        // The cast requires a QQPayOrderInfo, and QQPayOrder qualifies as a subclass. Any other
        // object throws ClassCastException, and null throws NullPointerException at the getters.
        QQPayOrderInfo info = (QQPayOrderInfo) orderInfo;
        Intent intent = new Intent(activity, QQPayCallbackActivity.class);
        intent.putExtra(EXTRA_TRADE_NO, info.getTradeNo());
        intent.putExtra(EXTRA_TOKEN_ID, info.getTokenId());
        activity.startActivity(intent);
    }
}
