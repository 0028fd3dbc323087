/*
 * Sets only the inherited eventKey; its factory is named buildEvent rather than build.
 */
package com.lorrorex.courser.bean;


public class TrySeeBuyNowEvent extends BaseEvent {

    public static TrySeeBuyNowEvent buildEvent(String event_key) {
        TrySeeBuyNowEvent event = new TrySeeBuyNowEvent();
        event.eventKey = event_key;
        return event;
    }
}
