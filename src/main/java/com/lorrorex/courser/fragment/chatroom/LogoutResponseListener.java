package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * The server has logged the user out of the room; the chat SDK room is quit too.
 */
class LogoutResponseListener implements Response.Listener<ContractBase> {
    final ChatroomFragment fragment;

    LogoutResponseListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        fragment.quitRongChatRoom();
    }
}
