/*
 * Pairs an eventKey from BaseEvent with a list of school names; build stores the list reference as
 * given, null included.
 */
package com.lorrorex.courser.bean;

import java.util.List;

public class LoadSchoolEvent extends BaseEvent {
    public List<String> schools;

    public static LoadSchoolEvent build(String event_key, List<String> schools) {
        LoadSchoolEvent event = new LoadSchoolEvent();
        event.eventKey = event_key;
        event.schools = schools;
        return event;
    }
}
