/*
 * Event carrying only an integer type code, with no eventKey.
 */
package com.lorrorex.courser.bean;


public class VideoPlayEvent {
    public int type;

    public static VideoPlayEvent build(int type) {
        VideoPlayEvent event = new VideoPlayEvent();
        event.type = type;
        return event;
    }
}
