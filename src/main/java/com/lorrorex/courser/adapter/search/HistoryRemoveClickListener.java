/*
 * Passes a tap on a history row's delete area to onKeywordSubmitted with the entry name, the same
 * call the delete icon's listener makes.
 */
package com.lorrorex.courser.adapter.search;

import android.view.View;

import com.lorrorex.courser.model.contact.SearchHistory;

class HistoryRemoveClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final SearchHistory history;

    HistoryRemoveClickListener(SearchHistoryAdapter adapter,SearchHistory history) {
        this.adapter=adapter;
        this.history=history;
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when the adapter has no listener.
        if(adapter.listener!=null){
            adapter.listener.onKeywordSubmitted(history.name);
        }
    }
}
