/*
 * Event with one flag, which build sets to false on every call, whatever source is passed.
 */
package com.lorrorex.courser.bean;


public class ClearNewPostMessageEvent {
    public boolean haveNewMessage;

    public static ClearNewPostMessageEvent build(Object source) {
        ClearNewPostMessageEvent event = new ClearNewPostMessageEvent();
        event.haveNewMessage = false;
        return event;
    }
}
