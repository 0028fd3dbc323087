/*
 * Only the inherited eventKey is set, by build; no other data comes with it.
 */
package com.lorrorex.courser.bean;


public class RefreshDataEvent extends BaseEvent {

    public static RefreshDataEvent build(String event_key) {
        RefreshDataEvent event = new RefreshDataEvent();
        event.eventKey = event_key;
        return event;
    }
}
