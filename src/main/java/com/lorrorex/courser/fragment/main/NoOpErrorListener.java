/*
 * Volley error listener that discards every error, so a failed request leaves the fragment
 * unchanged and shows nothing to the user.
 */
package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores errors.
 */
class NoOpErrorListener implements Response.ErrorListener {

    private final HomeFragment homeFragment;

    NoOpErrorListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
