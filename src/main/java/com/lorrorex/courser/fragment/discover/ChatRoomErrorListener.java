/*
 * Volley error callback for the chat-room login request. It dismisses the fragment's loading
 * dialog if it is still showing. It then shows the no-internet dialog only while the host activity
 * exists and is not finishing, so no dialog is opened on a closing activity.
 */
package com.lorrorex.courser.fragment.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatRoomErrorListener implements Response.ErrorListener {
    final DiscoverFragment fragment;

    ChatRoomErrorListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (null != fragment.activity && !fragment.activity.isFinishing()) {
            fragment.showNoInternetDialog();
        }
    }
}
