/*
 * Maps any Volley failure of the evaluation post to onPostError with -1, the same code the reply
 * listener uses when the reply is null.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderEvaluateErrorListener implements Response.ErrorListener {
    final OrderEvaluateFragment fragment;

    OrderEvaluateErrorListener(OrderEvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onPostError(-1);
    }
}
