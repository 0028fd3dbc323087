/*
 * Carries a single simpleName string, set by build on a new instance.
 */
package com.lorrorex.courser.bean;


public class RefreshTabEvent {
    public String simpleName;

    public static RefreshTabEvent build(String simpleName) {
        RefreshTabEvent event = new RefreshTabEvent();
        event.simpleName = simpleName;
        return event;
    }
}
