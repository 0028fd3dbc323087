/*
 * Event carrying a key and a show-or-hide flag; build sets both in one call.
 */
package com.lorrorex.courser.bean;

public class PopupShowEvent extends BaseEvent {
    public boolean show;

    public static PopupShowEvent build(String key, boolean show) {
        PopupShowEvent event = new PopupShowEvent();
        event.eventKey = key;
        event.show = show;
        return event;
    }
}
