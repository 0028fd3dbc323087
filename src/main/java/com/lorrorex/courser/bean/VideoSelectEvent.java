/*
 * Event carrying the selected VideoBean together with an eventKey chosen by the caller.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.VideoBean;

public class VideoSelectEvent extends BaseEvent {
    public VideoBean video;

    public static VideoSelectEvent build(String event_key, VideoBean video) {
        VideoSelectEvent event = new VideoSelectEvent();
        event.eventKey = event_key;
        event.video = video;
        return event;
    }
}
