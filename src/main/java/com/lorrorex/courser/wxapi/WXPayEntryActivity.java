/*
 * Receives the result the WeChat open SDK sends back after a payment, maps its error code to a
 * PayResult and hands that result to a WxPayResultPoster on the application's main handler before
 * the activity closes itself. A fresh launch and a re-delivered intent both go through
 * handleIntent, which calls back onResp.
 */
package com.lorrorex.courser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.util.MyLogger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_wxpayentryactivity);
        // The API object is built with the configured payment app id and is reused by onNewIntent,
        // so it must exist before any intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, ServerConfig.wechatPayAppId);
        // handleIntent parses the launching intent and, when it carries a response, calls onResp
        // on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step when an already running instance is
        // reused for a later payment.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (ServerConfig.loggingEnabled) {
            MyLogger.d(TAG, "onPayFinish, errCode = " +
                    (baseResp == null ? "null" : (baseResp.errCode + " errStr=" + baseResp.errStr + " transaction=" + baseResp.transaction + " " + baseResp.toString() + " type==" + baseResp.getType())));
        }

        // Null responses and responses of other command types are ignored, and the activity then
        // stays open.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResult payResult = PayResult.FAIL;
            // 0 maps to SUCCESS and -2 to CANCEL; -1 and any other code end as FAIL.
            if (baseResp.errCode == 0) {
                payResult = PayResult.SUCCESS;
            } else if (baseResp.errCode == -1) {//错误
                payResult = PayResult.FAIL;
            } else if (baseResp.errCode == -2) {//用户取消
                payResult = PayResult.CANCEL;
            } else {
                payResult = PayResult.FAIL;
            }
            // Posting moves result handling onto the main looper, where it runs after onResp has
            // returned and the activity has begun finishing.
            CourserApplication.getMainHandler().post(new WxPayResultPoster(this,payResult));
            finish();
        }
    }
}
