/*
 * Pairs an event key with a result string; build stores both without interpreting the result.
 */
package com.lorrorex.courser.bean;


public class ShareEvent extends BaseEvent {
    public String result;

    public static ShareEvent build(String event_key, String result) {
        ShareEvent event = new ShareEvent();
        event.eventKey = event_key;
        event.result = result;
        return event;
    }
}
