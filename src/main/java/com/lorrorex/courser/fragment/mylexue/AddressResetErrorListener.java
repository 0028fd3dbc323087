/*
 * When a request for the order confirm page fails, this clears the shared MyAddressModel singleton
 * and sets it to the fragment's event key again, so later address events go to that fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.MyAddressModel;

/**
 * Error listener that resets the address model.
 */
class AddressResetErrorListener implements Response.ErrorListener {
    final MyOrderConfirmFragment fragment;

    AddressResetErrorListener(MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        MyAddressModel.getInstance().reset();
        MyAddressModel.getInstance().setEventKey(fragment.getEventKey());
    }
}
