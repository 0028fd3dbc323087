/*
 * Handles a failed avatar upload request in the registration guide; the error is not inspected,
 * and the same onUploadAvatarFailed path runs as for an unusable upload response.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterGuideUploadErrorListener implements Response.ErrorListener {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideUploadErrorListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        registerGuideActivity.onUploadAvatarFailed();
    }
}
