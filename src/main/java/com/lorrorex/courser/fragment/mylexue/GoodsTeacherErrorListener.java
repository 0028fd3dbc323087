/*
 * Handles a failed Volley request on the teacher list by showing a centered error toast with the
 * network message derived from the error, then also calling the fragment's
 * showOperationFailedToast.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class GoodsTeacherErrorListener implements Response.ErrorListener {
    final GoodsTeacherListFragment fragment;

    GoodsTeacherErrorListener(GoodsTeacherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastManager.getInstance().showToastCenter(fragment.getActivity(),
                ErrorMessages.getNetworkUnavailableMessage(error, fragment.getActivity()),
                ToastManager.TOAST_TYPE.ERROR);
        fragment.showOperationFailedToast();
    }
}
