/*
 * Wires the header's delete action to MyPostMessageAdapter: once a notification is deleted, the
 * same MyPostMessageData object goes to removeMessage so that its row disappears.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import com.lorrorex.courser.model.contact.MyPostMessageData;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;

/**
 * A notification cleared on the server leaves the list.
 */
class MyPostDeleteListener implements PostHeaderView.DeleteMessageListener {
    final MyPostMessageAdapter adapter;

    MyPostDeleteListener(MyPostMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMessageDeleted(MyPostMessageData postmsg) {
        adapter.removeMessage(postmsg);
    }
}
