/*
 * Reuses SearchEvent's historySearchs list and BaseEvent's eventKey. build fills both from its
 * arguments and stores the given list itself, not a copy.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.SearchHistory;
import java.util.List;

/** 从数据库读出的搜索历史；作为 SearchEvent 发给订阅者 */
public class LoadHistoryEvent extends SearchEvent {

    public static LoadHistoryEvent build(String eventKey, List<SearchHistory> histories) {
        LoadHistoryEvent event = new LoadHistoryEvent();
        event.eventKey = eventKey;
        event.historySearchs = histories;
        return event;
    }
}
