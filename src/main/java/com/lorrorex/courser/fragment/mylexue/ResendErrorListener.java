/*
 * When a resend-code request fails, hands off to the verify fragment's send-code error display;
 * the error details are not used.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResendErrorListener implements Response.ErrorListener {
    final BindPhoneVerifyFragment fragment;

    ResendErrorListener(BindPhoneVerifyFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showSendCodeError();
    }
}
