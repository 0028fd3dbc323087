/*
 * Handles a failed buy request on the live detail page; every error goes to onRequestError, the
 * same path as a null buy response.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BuyErrorListener implements Response.ErrorListener {
    final LiveDetailActivity activity;

    BuyErrorListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onRequestError();
    }
}
