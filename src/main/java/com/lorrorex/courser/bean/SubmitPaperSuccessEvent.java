/*
 * Holds only the inherited eventKey, which build copies from its single argument into a new
 * instance.
 */
package com.lorrorex.courser.bean;


public class SubmitPaperSuccessEvent extends BaseEvent {

    public static SubmitPaperSuccessEvent build(String event_key) {
        SubmitPaperSuccessEvent event = new SubmitPaperSuccessEvent();
        event.eventKey = event_key;
        return event;
    }
}
