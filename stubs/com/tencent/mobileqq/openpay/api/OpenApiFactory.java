/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no registry here
 * serves. A billing service is not rebuilt: every pay result it hands on is unpaid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    /** The code of an unpaid result: not paid, and not cancelled by the user. */
    public static final int RET_UNPAID = -2;

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = RET_UNPAID;
                response.retMsg = "QQ钱包支付不可用";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
