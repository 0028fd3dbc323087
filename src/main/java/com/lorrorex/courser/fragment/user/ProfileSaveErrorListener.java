/*
 * Volley error callback that reports every RegisterSettingFragment failure through
 * onProfileSaveFailed and ignores the VolleyError.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileSaveErrorListener implements Response.ErrorListener {
    final RegisterSettingFragment fragment;

    ProfileSaveErrorListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onProfileSaveFailed();
    }
}
