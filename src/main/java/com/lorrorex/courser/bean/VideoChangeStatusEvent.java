/*
 * Event keyed by video id, stored as a decimal string in eventKey, optionally carrying a playback
 * position.
 */
package com.lorrorex.courser.bean;


public class VideoChangeStatusEvent extends BaseEvent {
    public int currentPosition;

    public static VideoChangeStatusEvent build(int videoId) {
        VideoChangeStatusEvent event = new VideoChangeStatusEvent();
        event.eventKey = String.valueOf(videoId);
        return event;
    }

    /**
     * Reuses the one-argument build for the key, then adds the position; the other build leaves
     * currentPosition at 0.
     */
    public static VideoChangeStatusEvent build(int videoId, int currentPosition) {
        VideoChangeStatusEvent event = build(videoId);
        event.currentPosition = currentPosition;
        return event;
    }
}
