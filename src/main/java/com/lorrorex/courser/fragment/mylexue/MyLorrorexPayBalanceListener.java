/*
 * Handles the pay-balance reply for MyLorrorexFragment. It first clears requestedPayBalance, then
 * drops the reply if the host activity is gone or finishing. A successful reply passes
 * diamond_balance to setDiamondBalance, an unsuccessful one goes to ResponseHandler for generic
 * error handling, and a null reply changes nothing further.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayBalanceData;

class MyLorrorexPayBalanceListener implements Response.Listener<PayBalanceData> {
    final MyLorrorexFragment fragment;

    MyLorrorexPayBalanceListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PayBalanceData response) {
        handlePayBalanceResponse(response);
    }

    public void handlePayBalanceResponse(PayBalanceData response) {
        fragment.requestedPayBalance = false;
        if (fragment == null || fragment.getHostActivity() == null
                || fragment.getHostActivity().isFinishing()) {
            return;
        }
        if (response != null) {
            if (response.isSeccuss()) {
                fragment.setDiamondBalance(response.diamond_balance);
            } else {
                // 处理通用错误
                ResponseHandler.handleStatus(fragment.getHostActivity(), response.getStatus(),
                        response.getErrorInfo());
            }
        }
    }
}
