/*
 * Event carrying the upload type and local file path of an upload that failed; build fills both
 * fields in one call.
 */
package com.lorrorex.courser.bean;


public class UploadFileFailedEvent {
    public String filePath;
    public String uploadType;

    public static UploadFileFailedEvent build(String uploadType, String filePath) {
        UploadFileFailedEvent event = new UploadFileFailedEvent();
        event.uploadType = uploadType;
        event.filePath = filePath;
        return event;
    }
}
