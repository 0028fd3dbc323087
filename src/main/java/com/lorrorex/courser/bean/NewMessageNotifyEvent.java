/*
 * Carries a single boolean saying whether a new message exists; build wraps it in a new instance.
 */
package com.lorrorex.courser.bean;


public class NewMessageNotifyEvent {
    public boolean haveNewMessage;

    public static NewMessageNotifyEvent build(boolean haveNewMessage) {
        NewMessageNotifyEvent event = new NewMessageNotifyEvent();
        event.haveNewMessage = haveNewMessage;
        return event;
    }
}
