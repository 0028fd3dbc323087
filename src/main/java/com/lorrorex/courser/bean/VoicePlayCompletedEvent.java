/*
 * Event signalling that voice playback for the item named by eventKey has finished.
 */
package com.lorrorex.courser.bean;


public class VoicePlayCompletedEvent extends BaseEvent {

    public static VoicePlayCompletedEvent build(String event_key) {
        VoicePlayCompletedEvent event = new VoicePlayCompletedEvent();
        event.eventKey = event_key;
        return event;
    }
}
