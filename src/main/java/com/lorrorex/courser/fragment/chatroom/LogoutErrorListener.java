package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The room is quit in the chat SDK even when the logout request fails.
 */
class LogoutErrorListener implements Response.ErrorListener {
    final ChatroomFragment fragment;

    LogoutErrorListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.quitRongChatRoom();
    }
}
