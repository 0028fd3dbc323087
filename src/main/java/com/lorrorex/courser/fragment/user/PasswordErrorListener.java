/*
 * Volley error callback for a RegisterSettingFragment request. Every failure goes to
 * onRegisterFailed, and the VolleyError's contents are discarded.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordErrorListener implements Response.ErrorListener {
    final RegisterSettingFragment fragment;

    PasswordErrorListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onRegisterFailed();
    }
}
