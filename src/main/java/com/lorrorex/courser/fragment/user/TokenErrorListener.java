/*
 * Volley error callback for the token request. It only logs the error under LoginFragment.TAG
 * through MyLogger.d; no UI is touched and the login flow carries on.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * token 获取失败不影响登录，进入聊天室时会再次获取。
 */
class TokenErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    TokenErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d(LoginFragment.TAG, "fetch token failed: " + error);
    }
}
