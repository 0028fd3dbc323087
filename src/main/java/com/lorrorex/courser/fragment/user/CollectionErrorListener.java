/*
 * A failed collection-state request is only logged at debug level under LoginFragment's tag. No
 * dialog, toast or state change follows.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 收藏状态获取失败不影响登录。
 */
class CollectionErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    CollectionErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d(LoginFragment.TAG, "fetch collection state failed: " + error);
    }
}
