/*
 * Stores a returned token in the global data and starts the messaging connection with it.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.TokenInfo;

import org.apache.http.util.TextUtils;

/**
 * 取到融云 token 后保存并连接。
 */
class TokenSuccessListener implements Response.Listener<TokenInfo> {
    final BindPhoneFragment fragment;

    TokenSuccessListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void onResponse(TokenInfo response) {
        // A null reply, a reply not marked by isSeccuss, or an empty token is ignored, so any
        // earlier stored token stays as it was.
        if (response != null && response.isSeccuss() && !TextUtils.isEmpty(response.token)) {
            GlobalData.getInstance().setToken(response.token);
            CourserApplication.connectRongIM(response.token);
        }
    }
}
