package com.lorrorex.courser.fragment.cafe;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NewMsgDBUtils;

/**
 * Once the user has seen the system messages, they are marked as read.
 */
class MarkMessagesReadTask implements Runnable {
    final MySystemNewMsgFragment fragment;

    MarkMessagesReadTask(MySystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewMsgDBUtils.getInstance().readedNewFabulousMessage(SignInUser.getInstance().getUserId(), "systemMessage", "system", "system");
        fragment.postMessageUpdate();
    }
}
