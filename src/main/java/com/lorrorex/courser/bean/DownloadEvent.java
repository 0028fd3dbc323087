/*
 * Reports a download's state under the eventKey inherited from BaseEvent. The short build sets
 * only the key and status, leaving value at 0 and file_path null. The long build also fills both
 * of those fields.
 */
package com.lorrorex.courser.bean;


public class DownloadEvent extends BaseEvent {
    public String file_path;
    public int status;
    public int value;

    public String getFilePath() {
        return file_path;
    }

    public int getStatus() {
        return status;
    }

    public static DownloadEvent build(String event_key, int status) {
        DownloadEvent event = new DownloadEvent();
        event.eventKey = event_key;
        event.status = status;
        return event;
    }

    /**
     * Stores all four arguments as given, with no range check on status or value.
     */
    public static DownloadEvent build(String event_key, int status, int value, String file_path) {
        DownloadEvent event = new DownloadEvent();
        event.eventKey = event_key;
        event.status = status;
        event.value = value;
        event.file_path = file_path;
        return event;
    }
}
