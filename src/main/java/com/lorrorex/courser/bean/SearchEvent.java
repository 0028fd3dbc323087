/*
 * Adds a search history list to BaseEvent; LoadHistoryEvent fills this list in its build.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.SearchHistory;
import java.util.List;

/** 搜索历史加载完成 */
public class SearchEvent extends BaseEvent {
    public List<SearchHistory> historySearchs;
}
