/*
 * Forwards any Volley error to the fragment's onSwitchFailed without passing the error along, so
 * the fragment handles every failure the same way.
 */
package com.lorrorex.courser.fragment.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotifySwitchErrorListener implements Response.ErrorListener {
    final SettingFragment fragment;

    NotifySwitchErrorListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onSwitchFailed();
    }
}
