/*
 * Volley error callback for the cafe detail screen: each failed request becomes a centered error
 * toast on the held activity, with its text built by ErrorMessages from that error.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class CafeDetailErrorListener implements Response.ErrorListener {
    final CafeDetailActivity activity;

    CafeDetailErrorListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failed Volley request shows as a centered network error toast.
        ToastManager.getInstance().showToastCenter(activity, ErrorMessages.getNetworkUnavailableMessage(error, activity), ToastManager.TOAST_TYPE.ERROR);
    }
}
