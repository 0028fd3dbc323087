/*
 * Volley error listener that writes the error's message to the Android log under the tag "err".
 */
package com.lorrorex.courser.activity.videolive;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LiveErrorLogListener implements Response.ErrorListener {

    final LiveActivity activity;

    LiveErrorLogListener(final LiveActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // An error with no message, or a null error, is skipped, so nothing is logged for it.
        if (error != null && error.getMessage() != null) {
            Log.e("err", error.getMessage());
        }
    }
}
