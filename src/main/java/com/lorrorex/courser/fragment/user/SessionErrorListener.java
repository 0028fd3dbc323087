package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SessionErrorListener implements Response.ErrorListener {
    final RegisterSettingFragment fragment;

    SessionErrorListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onSessionFailed();
    }
}
