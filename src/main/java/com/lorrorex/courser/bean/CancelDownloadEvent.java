/*
 * Event carrying a video_id string and a del flag plus the inherited eventKey; build fills all
 * three fields in one call.
 */
package com.lorrorex.courser.bean;


public class CancelDownloadEvent extends BaseEvent {
    public boolean del;
    public String video_id;

    public String getVideoId() {
        return video_id;
    }

    public boolean isDel() {
        return del;
    }

    public static CancelDownloadEvent build(String event_key, String video_id, boolean del) {
        CancelDownloadEvent event = new CancelDownloadEvent();
        event.eventKey = event_key;
        event.video_id = video_id;
        event.del = del;
        return event;
    }
}
