package com.lorrorex.courser.fragment.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

class TokenErrorListener implements Response.ErrorListener {
    final SettingFragment fragment;

    TokenErrorListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("SettingFragment", "logout request failed: " + error);
    }
}
