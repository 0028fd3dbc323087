/*
 * Volley error callback bound to a FollowPostFragment. It turns the error into a message through
 * ErrorMessages and shows it as an error toast.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

/**
 * A failed request shows why as a toast.
 */
class FollowPostCollectStateErrorListener implements Response.ErrorListener {
    final FollowPostFragment fragment;

    FollowPostCollectStateErrorListener(FollowPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The callback can arrive after the fragment has left its activity. The check skips the
        // toast then, because the message needs the activity as context.
        if (fragment.getActivity() != null) {
            fragment.showToast(ErrorMessages.getNetworkUnavailableMessage(error, fragment.getActivity()), ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
