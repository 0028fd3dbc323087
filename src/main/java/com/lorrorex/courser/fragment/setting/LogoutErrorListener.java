/*
 * Logs a failed logout request, including the VolleyError's string form, under the SettingFragment
 * tag; no fragment state is changed and nothing is retried.
 */
package com.lorrorex.courser.fragment.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

class LogoutErrorListener implements Response.ErrorListener {
    final SettingFragment fragment;

    LogoutErrorListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("SettingFragment", "logout request failed: " + error);
    }
}
