/*
 * Reports a failed request for the user's collected posts with a centred error toast.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class CollectStateErrorListener implements Response.ErrorListener {
    final CafeDetailActivity activity;

    CollectStateErrorListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message text comes from ErrorMessages for this error; the activity's collected ids
        // stay as they were.
        ToastManager.getInstance().showToastCenter(activity, ErrorMessages.getNetworkUnavailableMessage(error, activity), ToastManager.TOAST_TYPE.ERROR);
    }
}
