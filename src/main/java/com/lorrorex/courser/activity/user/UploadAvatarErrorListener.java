/*
 * Handles a failed avatar upload request on the supplementary profile page; any error leads to
 * onUploadFailed, the same path as an unusable response.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadAvatarErrorListener implements Response.ErrorListener {
    final RegisterSupplyInfoActivity activity;

    UploadAvatarErrorListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onUploadFailed();
    }
}
