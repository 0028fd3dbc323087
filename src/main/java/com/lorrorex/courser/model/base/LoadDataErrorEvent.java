package com.lorrorex.courser.model.base;

import com.lorrorex.courser.bean.BaseEvent;

/**
 * 数据加载失败事件
 */
public class LoadDataErrorEvent extends BaseEvent {
    private LoadDataType type;
    private Exception error;

    public static LoadDataErrorEvent build(String eventKey, LoadDataType type, Exception error) {
        LoadDataErrorEvent event = new LoadDataErrorEvent();
        event.eventKey = eventKey;
        event.type = type;
        event.error = error;
        return event;
    }

    public LoadDataType getType() {
        return type;
    }

    public Exception getError() {
        return error;
    }
}
