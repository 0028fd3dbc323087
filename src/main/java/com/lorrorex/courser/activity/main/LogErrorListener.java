/*
 * Volley error listener that only logs the error message under the tag err; it changes no UI state
 * and does nothing when the error or its message is null.
 */
package com.lorrorex.courser.activity.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    LogErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError != null && volleyError.getMessage() != null) {
            Log.e("err",volleyError.getMessage());
        }
    }
}
