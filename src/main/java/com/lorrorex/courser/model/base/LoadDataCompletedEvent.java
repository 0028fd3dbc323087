package com.lorrorex.courser.model.base;

import com.lorrorex.courser.bean.BaseEvent;

/**
 * 数据加载完成事件
 */
public class LoadDataCompletedEvent extends BaseEvent {
    private LoadDataType type;
    private Object data;

    public static LoadDataCompletedEvent build(String eventKey, LoadDataType type) {
        LoadDataCompletedEvent event = new LoadDataCompletedEvent();
        event.eventKey = eventKey;
        event.type = type;
        return event;
    }

    /**
     * 同时带上加载到的数据
     */
    public static LoadDataCompletedEvent build(String eventKey, LoadDataType type, Object data) {
        LoadDataCompletedEvent event = build(eventKey, type);
        event.data = data;
        return event;
    }

    public Object getData() {
        return data;
    }

    public LoadDataType getType() {
        return type;
    }
}
