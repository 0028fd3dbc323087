/*
 * Reacts to a failed unfollow request by showing a centered error toast and then telling the
 * fragment the operation failed. ErrorMessages derives the toast text from the VolleyError.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class CancelFollowErrorListener implements Response.ErrorListener {
    final FollowTeacherListFragment fragment;

    CancelFollowErrorListener(FollowTeacherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastManager.getInstance().showToastCenter(fragment.getActivity(), ErrorMessages.getNetworkUnavailableMessage(error, fragment.getActivity()), ToastManager.TOAST_TYPE.ERROR);
        fragment.showOperationFailed();
    }
}
