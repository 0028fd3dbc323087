/*
 * Logs whether the server confirmed the logout, using the same SettingFragment tag as the error
 * path.
 */
package com.lorrorex.courser.fragment.setting;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.MyLogger;

/**
 * 退出登录请求的结果。本地资料在发请求后已清除，这里只记录服务端是否确认。
 */
class LogoutResponseListener implements Response.Listener<ContractBase> {
    final SettingFragment fragment;

    LogoutResponseListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A null response logs not confirmed, because the && checks for null before isSeccuss is
        // called.
        MyLogger.d("SettingFragment", "logout " + (response != null && response.isSeccuss() ? "done" : "not confirmed"));
    }
}
