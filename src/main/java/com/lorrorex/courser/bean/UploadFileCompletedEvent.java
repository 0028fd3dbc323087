/*
 * Carries an upload result as a plain Object, so receivers must cast it. The nested DataInfo is an
 * empty Serializable type.
 */
package com.lorrorex.courser.bean;

import java.io.Serializable;

public class UploadFileCompletedEvent {
    public Object data;

    public static UploadFileCompletedEvent build(Object data) {
        UploadFileCompletedEvent event = new UploadFileCompletedEvent();
        event.data = data;
        return event;
    }

    public static class DataInfo implements Serializable {
    }
}
