package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The room could not be entered: the network error dialog is shown.
 */
class ChatPasswordErrorListener implements Response.ErrorListener {
    final ChatroomFragment fragment;

    ChatPasswordErrorListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showNetworkError();
    }
}
