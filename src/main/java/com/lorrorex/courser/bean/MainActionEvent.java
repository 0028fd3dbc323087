/*
 * Attaches one of four ActionType values (Download, Chat, Play or Buy) to an event key; build sets
 * both fields on a new instance.
 */
package com.lorrorex.courser.bean;


public class MainActionEvent extends BaseEvent {
    public ActionType type;

    public static MainActionEvent build(String event_key, ActionType type) {
        MainActionEvent event = new MainActionEvent();
        event.eventKey = event_key;
        event.type = type;
        return event;
    }

    public enum ActionType {
        Download, Chat, Play, Buy;
    }
}
