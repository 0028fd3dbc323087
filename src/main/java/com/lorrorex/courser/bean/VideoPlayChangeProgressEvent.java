/*
 * Event carrying a new playback position for a video; build stores the video id as a decimal
 * string in eventKey, so 42 becomes "42".
 */
package com.lorrorex.courser.bean;


public class VideoPlayChangeProgressEvent extends BaseEvent {
    public int currentPosition;

    public static VideoPlayChangeProgressEvent build(int videoId, int currentPosition) {
        VideoPlayChangeProgressEvent event = new VideoPlayChangeProgressEvent();
        event.eventKey = String.valueOf(videoId);
        event.currentPosition = currentPosition;
        return event;
    }
}
