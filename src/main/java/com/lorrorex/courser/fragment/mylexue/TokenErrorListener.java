/*
 * Only logs the failed token request under the bind-phone tag with the error's text; no state
 * changes and nothing is shown to the user.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * token 获取失败不影响绑定，进入聊天室时会再次获取。
 */
class TokenErrorListener implements Response.ErrorListener {
    final BindPhoneFragment fragment;

    TokenErrorListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("BindPhoneFragment", "fetch token failed: " + error);
    }
}
