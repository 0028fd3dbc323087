/*
 * Carries nothing but the eventKey inherited from BaseEvent, which build sets from its argument.
 */
package com.lorrorex.courser.bean;


public class GoToDefaultPageEvent extends BaseEvent {

    public static GoToDefaultPageEvent build(String event_key) {
        GoToDefaultPageEvent event = new GoToDefaultPageEvent();
        event.eventKey = event_key;
        return event;
    }
}
