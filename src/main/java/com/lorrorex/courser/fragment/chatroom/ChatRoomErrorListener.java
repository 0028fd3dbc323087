package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Entering a room failed on the network: the loading dialog gives way to the no-network message.
 */
class ChatRoomErrorListener implements Response.ErrorListener {
    final ChatRoomListFragment fragment;

    ChatRoomErrorListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.getActivity() != null) {
            fragment.showNoInternetMessage();
        }
    }
}
