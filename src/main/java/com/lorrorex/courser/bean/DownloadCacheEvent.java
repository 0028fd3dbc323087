/*
 * Bundles storage figures for display: a title, the used size already formatted as text, the free
 * size as a raw long, and a visibility flag. build sets all four together on a new instance.
 */
package com.lorrorex.courser.bean;


public class DownloadCacheEvent {
    public long freeSize;
    public String title;
    public String usedSize;
    public boolean visibility;

    public boolean isVisibility() {
        return visibility;
    }

    public static DownloadCacheEvent build(String title, String usedSize, long freeSize, boolean visibility) {
        DownloadCacheEvent event = new DownloadCacheEvent();
        event.title = title;
        event.usedSize = usedSize;
        event.freeSize = freeSize;
        event.visibility = visibility;
        return event;
    }
}
