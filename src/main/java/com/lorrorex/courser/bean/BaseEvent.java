/*
 * Holds the eventKey string that subclasses inherit, read and written either directly or through
 * the getter and setter.
 */
package com.lorrorex.courser.bean;

/**
 * EventBus 事件的基类：eventKey 标明事件属于哪个请求，订阅者据此过滤。
 */
public class BaseEvent {
    public String eventKey;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
