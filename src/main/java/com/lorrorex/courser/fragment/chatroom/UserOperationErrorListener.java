/*
 * Handles a failed user operation request by closing the landscape dialog, if open, and showing a
 * generic error toast.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

class UserOperationErrorListener implements Response.ErrorListener {
    final ChatroomFragment fragment;

    UserOperationErrorListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The isShowing check skips a dialog that was never shown or is already closed.
        if (fragment.landscapeDialog != null && fragment.landscapeDialog.isShowing()) {
            fragment.landscapeDialog.dismiss();
        }
        fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }
}
