package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * A failed role refresh keeps the role the user already has.
 */
class ChatRoomInfoErrorListener implements Response.ErrorListener {
    final ChatroomFragment fragment;

    ChatRoomInfoErrorListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d(ChatroomFragment.CLASS_TAG, "load chat room info failed");
    }
}
