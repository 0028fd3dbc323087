/*
 * Handles a failed file request on the photo upload page; the error is not inspected, and
 * onNoNetwork runs for every failure.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadFileErrorListener implements Response.ErrorListener {
    final UploadPhotoActivity activity;

    UploadFileErrorListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onNoNetwork();
    }
}
