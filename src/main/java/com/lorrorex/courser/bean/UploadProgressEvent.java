/*
 * Event reporting progress for the upload named by eventKey; build sets the key, a percent value
 * and the done flag together.
 */
package com.lorrorex.courser.bean;


public class UploadProgressEvent extends BaseEvent {
    public boolean done;
    public int percent;

    public static UploadProgressEvent build(String event_key, int percent, boolean done) {
        UploadProgressEvent event = new UploadProgressEvent();
        event.eventKey = event_key;
        event.percent = percent;
        event.done = done;
        return event;
    }
}
