/*
 * Handles a failed request on the photo upload page by calling showNetworkError, whatever the
 * VolleyError holds.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadPhotoErrorListener implements Response.ErrorListener {
    final UploadPhotoActivity activity;

    UploadPhotoErrorListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showNetworkError();
    }
}
