/*
 * Names an item id under an event key; build sets both, and getId returns the id.
 */
package com.lorrorex.courser.bean;


public class RemoveDataEvent extends BaseEvent {
    public int id;

    public int getId() {
        return id;
    }

    public static RemoveDataEvent build(String event_key, int id) {
        RemoveDataEvent event = new RemoveDataEvent();
        event.eventKey = event_key;
        event.id = id;
        return event;
    }
}
