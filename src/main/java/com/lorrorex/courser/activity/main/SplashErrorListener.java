/*
 * Error listener for the splash data report; its callback is empty, so a failed report changes
 * nothing and shows nothing.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashErrorListener  implements Response.ErrorListener {

    final SplashActivity activity;

    SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
