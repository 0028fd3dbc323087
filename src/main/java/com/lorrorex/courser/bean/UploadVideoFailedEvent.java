/*
 * Event signalling that the video upload named by eventKey failed; it carries no other data.
 */
package com.lorrorex.courser.bean;


public class UploadVideoFailedEvent extends BaseEvent {

    public static UploadVideoFailedEvent build(String event_key) {
        UploadVideoFailedEvent event = new UploadVideoFailedEvent();
        event.eventKey = event_key;
        return event;
    }
}
