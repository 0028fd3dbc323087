/*
 * Volley error listener for the live login request. It reports a failure with no data, but only
 * while the activity exists and is not finishing.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LiveLoginErrorListener implements Response.ErrorListener {
    final LiveActivity activity;

    LiveLoginErrorListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.onLoginFailed(null);
        }
    }
}
