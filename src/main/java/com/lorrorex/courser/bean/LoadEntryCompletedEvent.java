/*
 * Reports a finished entry-data load with a success flag and the LoadDataType of the request. The
 * short build leaves entryData null, while the long build attaches the given EntryData. This class
 * does not extend BaseEvent, so it has no event key.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.EntryData;

public class LoadEntryCompletedEvent {
    public EntryData entryData;
    public boolean isSuccess;
    public LoadDataType type;

    public static LoadEntryCompletedEvent build(boolean isSuccess, LoadDataType type) {
        LoadEntryCompletedEvent event = new LoadEntryCompletedEvent();
        event.isSuccess = isSuccess;
        event.type = type;
        return event;
    }

    public static LoadEntryCompletedEvent build(boolean isSuccess, LoadDataType type, EntryData entryData) {
        LoadEntryCompletedEvent event = new LoadEntryCompletedEvent();
        event.isSuccess = isSuccess;
        event.type = type;
        event.entryData = entryData;
        return event;
    }
}
