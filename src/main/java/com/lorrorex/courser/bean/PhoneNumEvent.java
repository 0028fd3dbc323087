/*
 * Carries only the inherited eventKey, which build sets from its argument; nothing else is stored.
 */
package com.lorrorex.courser.bean;


public class PhoneNumEvent extends BaseEvent {

    public static PhoneNumEvent build(String event_key) {
        PhoneNumEvent event = new PhoneNumEvent();
        event.eventKey = event_key;
        return event;
    }
}
