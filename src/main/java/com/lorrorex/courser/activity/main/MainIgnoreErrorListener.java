/*
 * Volley error listener whose callback is empty, so a failing request that uses it ends silently,
 * with no UI change and no logging.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainIgnoreErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainIgnoreErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
