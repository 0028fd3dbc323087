/*
 * Event carrying a list of photo strings, a selectUploadType flag and its own event_key; it does
 * not extend BaseEvent, so the key is read through this class's own getEventKey.
 */
package com.lorrorex.courser.bean;

import java.util.List;

public class AlbumPhotoSelectEvent {
    public List<String> photos;
    public boolean selectUploadType;
    public String event_key;

    public String getEventKey() {
        return event_key;
    }

    public static AlbumPhotoSelectEvent build(String event_key, List<String> photos, boolean selectUploadType) {
        AlbumPhotoSelectEvent event = new AlbumPhotoSelectEvent();
        event.event_key = event_key;
        event.photos = photos;
        event.selectUploadType = selectUploadType;
        return event;
    }
}
