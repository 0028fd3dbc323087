/*
 * When the cancel-order request fails at the network level, this shows a short failure toast on
 * the fragment's activity. No other state changes, and the detail screen stays open.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error response for cancel order request.
 */
class CancelOrderErrorListener implements Response.ErrorListener {
    final MyOrderDetailFragment fragment;

    CancelOrderErrorListener(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(fragment.getActivity(), "取消订单失败", Toast.LENGTH_SHORT).show();
    }
}
