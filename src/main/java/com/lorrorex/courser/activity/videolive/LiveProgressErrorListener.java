/*
 * Volley error listener for the watch progress report. It only writes a debug line under the
 * activity's TAG and does not read the error.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

class LiveProgressErrorListener implements Response.ErrorListener {
    final LiveActivity activity;

    LiveProgressErrorListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        MyLogger.d(this.activity.TAG, "live progress error");
    }
}
