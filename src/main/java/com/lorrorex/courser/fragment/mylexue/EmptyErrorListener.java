/*
 * Error listener for order confirm requests. A failure here leaves the page and shared models
 * untouched, with no toast and no retry.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores the error.
 */
class EmptyErrorListener implements Response.ErrorListener {
    final MyOrderConfirmFragment fragment;

    EmptyErrorListener(MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
