/*
 * On a tap on a history entry's name, logs the "Historysearch" analytics event and passes the
 * entry name to the listener as a changed keyword.
 */
package com.lorrorex.courser.adapter.search;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.SearchHistory;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final SearchHistory history;

    HistoryItemClickListener(SearchHistoryAdapter adapter,SearchHistory history) {
        this.adapter=adapter;
        this.history=history;
    }

    @Override
    public void onClick(View v) {
        // Both the event and the callback are skipped when no listener is set.
        if(adapter.listener!=null){
            CourserApplication.getAnalytics().onEvent("Historysearch");
            adapter.listener.onKeywordChanged(history.name);
        }
    }
}
