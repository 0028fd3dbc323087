/*
 * On a failed pay-balance request, only resets the fragment's requestedPayBalance flag to false,
 * as MyLorrorexPayBalanceListener also does; the error is not shown.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyLorrorexBalanceErrorListener implements Response.ErrorListener {
    final MyLorrorexFragment fragment;

    MyLorrorexBalanceErrorListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.requestedPayBalance = false;
    }
}
