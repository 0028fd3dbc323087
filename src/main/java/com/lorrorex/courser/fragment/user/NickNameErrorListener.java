/*
 * Any Volley error on a nickname request makes the modify nickname fragment show its request tip.
 * The error is not examined.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NickNameErrorListener implements Response.ErrorListener {
    final ModifyNickNameFragment fragment;

    NickNameErrorListener(ModifyNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showRequestTip();
    }
}
