/*
 * Handles a tap on the left cell of a hot-search row: logs the "Hotsearch" event and sends the
 * group's leftText to the listener as a changed keyword.
 */
package com.lorrorex.courser.adapter.search;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class HotLeftClickListener implements View.OnClickListener {
    final HotSearchAdapter adapter;
    final HotSearchAdapter.HotSearchGroup group;
    HotLeftClickListener(HotSearchAdapter adapter,HotSearchAdapter.HotSearchGroup group) {
        this.adapter=adapter;
        this.group=group;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; with none set, neither the event nor the callback
        // happens.
        if(adapter.listener!=null){
            CourserApplication.getAnalytics().onEvent("Hotsearch");
            adapter.listener.onKeywordChanged(group.leftText);
        }
    }
}
