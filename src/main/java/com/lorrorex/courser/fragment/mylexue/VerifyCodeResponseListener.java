/*
 * Handles the reply to a verification code request in the binding verify screen. Success restarts
 * the countdown, a failure status writes a fixed error into errorTip, and a null reply calls
 * showSendCodeError.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class VerifyCodeResponseListener implements Response.Listener<ContractBase> {
    final BindPhoneVerifyFragment fragment;

    VerifyCodeResponseListener(BindPhoneVerifyFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(ContractBase response) {
        handleVerifyResponse(response);
    }

    /**
     * 处理验证码返回结果
     */
    public void handleVerifyResponse(ContractBase response) {
        // Unlike the other binding listeners, this one closes no progress dialog, and it shows
        // failures in the inline errorTip rather than in a toast.
        if (response != null) {
            // handleStatus sees every status first; the branches below run only when it returns
            // false.
            if (!ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info)) {
                if (response.isSeccuss()) {
                    fragment.restartCountDown();
                } else {
                    fragment.errorTip.setText(R.string.dialog_send_code_error_tip);
                }
            }
        } else {
            fragment.showSendCodeError();
        }
    }
}
