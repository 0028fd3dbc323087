/*
 * Empties MyPostMessageAdapter when a Message with what equal to MSG_CLEAR arrives, on the Looper
 * of the thread that built the handler; other codes are ignored.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1001 (all notifications were cleared) empties the list.
 */
public class MyPostMessageHandler extends Handler {
    public static final int MSG_CLEAR = 1001;
    final MyPostMessageAdapter adapter;

    MyPostMessageHandler(MyPostMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CLEAR) {
            adapter.clear();
        }
    }
}
