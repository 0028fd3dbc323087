/*
 * Handles a failed Volley request from the address detail screen by hiding the fragment's loading
 * indicator, then showing an error toast with the network message that ErrorMessages builds from
 * the error.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class MyAddressDetailErrorListener implements Response.ErrorListener {
    final MyAddressDetailFragment fragment;

    MyAddressDetailErrorListener(MyAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideLoading();
        fragment.showToast(
                ErrorMessages.getNetworkUnavailableMessage(error, fragment.getHostActivity()),
                ToastManager.TOAST_TYPE.ERROR);

    }
}
