package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener for the avatar upload on MyUserInfoActivity; any error, whatever its
 * cause, leads to showAvatarUploadFailed.
 */
class MyUserInfoUploadErrorListener implements Response.ErrorListener {
    final MyUserInfoActivity activity;

    MyUserInfoUploadErrorListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showAvatarUploadFailed();
    }
}
