/*
 * Event reporting playback position and duration, optionally with the player's PlayState; neither
 * build sets eventKey.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.view.player.VideoPlayView.PlayState;

public class VideoPlayProgressEvent extends BaseEvent {
    public int currentPosition;
    public int duration;
    public PlayState status;

    /**
     * Leaves status null, so listeners must handle a missing play state.
     */
    public static VideoPlayProgressEvent build(int currentPosition, int duration) {
        VideoPlayProgressEvent event = new VideoPlayProgressEvent();
        event.currentPosition = currentPosition;
        event.duration = duration;
        return event;
    }

    /**
     * Same as the two-argument build but also records the play state.
     */
    public static VideoPlayProgressEvent build(int currentPosition, int duration, PlayState status) {
        VideoPlayProgressEvent event = new VideoPlayProgressEvent();
        event.currentPosition = currentPosition;
        event.duration = duration;
        event.status = status;
        return event;
    }
}
