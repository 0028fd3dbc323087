package com.lorrorex.courser.adapter.chatroom;

import android.content.Context;

import com.lorrorex.courser.adapter.chat.ChatMessageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Message list of the live chat room. It shows messages as ChatMessageAdapter does, and also keeps
 * the send state of local images, keyed by their local file path (1 sent, 2 failed).
 */
public class ChatroomMessageAdapter extends ChatMessageAdapter {
    private final Map<String, Integer> sendStatus = new HashMap<>();

    public ChatroomMessageAdapter(Context context) {
        super(context);
    }

    public void updateSendStatus(String localFilePath, int status) {
        if (localFilePath == null) {
            return;
        }
        sendStatus.put(localFilePath, status);
        notifyDataSetChanged();
    }

    public int getSendStatus(String localFilePath) {
        Integer status = localFilePath == null ? null : sendStatus.get(localFilePath);
        return status == null ? 0 : status;
    }
}
