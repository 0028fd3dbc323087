/*
 * Runnable that asks NewMsgDBUtils whether the message database holds new messages and posts the
 * result as a NewMessageNotifyEvent on the default EventBus, so every subscriber to that event
 * receives the flag.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.util.NewMsgDBUtils;

import de.greenrobot.event.EventBus;

class NewMessageCheckRunnable implements Runnable { //计算消息状态
    final  MainActivity activity;

    NewMessageCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hasNewMsg = NewMsgDBUtils.haveNewMessage();
        EventBus.getDefault().post(NewMessageNotifyEvent.build(hasNewMsg));
    }
}
