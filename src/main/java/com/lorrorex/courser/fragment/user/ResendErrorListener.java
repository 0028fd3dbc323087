/*
 * Volley error callback that reports every ResetVerifyFragment failure through onResendFailed and
 * ignores the VolleyError.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResendErrorListener implements Response.ErrorListener {
    final ResetVerifyFragment fragment;

    ResendErrorListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onResendFailed();
    }
}
