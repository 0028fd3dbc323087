/*
 * Event carrying one Course plus the inherited eventKey; build sets both fields in one call.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Course;

public class AddDataEvent extends BaseEvent {
    public Course data;

    public Course getData() {
        return data;
    }

    public static AddDataEvent build(String event_key, Course data) {
        AddDataEvent event = new AddDataEvent();
        event.eventKey = event_key;
        event.data = data;
        return event;
    }
}
