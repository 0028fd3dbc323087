/*
 * Starts a WeChat payment for a WxPayOrderInfo through the WeChat open SDK. pay registers the app
 * id from ServerConfig, checks that WeChat is installed, builds a PayReq from the prepay id and
 * time stamp, and sends it. If registration fails, WeChat is missing or sendReq returns false, a
 * failed PayCallbackEvent is posted through the application's main handler instead.
 */
package com.lorrorex.courser.activity.pay.wxpay;

import android.app.Activity;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayCallbackEvent;
import com.lorrorex.courser.activity.pay.PayChannel;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.PayType;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付：用微信 SDK 把预支付单交给微信，结果由 wxapi.WXPayEntryActivity 收到。
 * 没装微信或微信拒收时直接回答支付失败。
 */
public class WxPay implements PayChannel {

    private final Activity activity;

    public WxPay(Activity activity) {
        this.activity = activity;
    }

    /** 发起支付的时刻（秒） */
    public static long currentTimestamp() {
        // Whole seconds since the epoch, truncated; for example, 1,500,000,000,123 ms becomes
        // 1,500,000,000.
        return System.currentTimeMillis() / 1000L;
    }

    @Override
    public void pay(Object orderInfo) {
        // Throws ClassCastException if the caller passes any other order type.
        WxPayOrderInfo info = (WxPayOrderInfo) orderInfo;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ServerConfig.wechatPayAppId);
        boolean sent = false;
        // registerApp runs first, and isWXAppInstalled is checked only when registration returned
        // true; both must pass before a request is built.
        if (api.registerApp(ServerConfig.wechatPayAppId) && api.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = ServerConfig.wechatPayAppId;
            req.prepayId = info.getPrepayId();
            req.packageValue = "Sign=WXPay";
            // A fresh 16-character random nonce is made on each call.
            req.nonceStr = StringUtils.getRandomString(16);
            req.timeStamp = info.getTimeStamp();
            // sent keeps the SDK's answer, so a request the SDK refuses also leads to the failure
            // event below.
            sent = api.sendReq(req);
        }
        if (!sent) {
            // Posted through the main handler, so subscribers receive it after pay has returned;
            // the event carries no trade number or serial number.
            CourserApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(PayCallbackEvent.build(PayType.WxPay, PayResult.FAIL, null, null));
                }
            });
        }
    }
}
