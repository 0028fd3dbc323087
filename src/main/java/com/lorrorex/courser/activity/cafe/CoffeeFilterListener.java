/*
 * Applies a filter picked in the coffee home's filter view: it stores the key, shows the filter's
 * text in the title and broadcasts the key to subscribers.
 */
package com.lorrorex.courser.activity.cafe;

import android.text.TextUtils;

import com.lorrorex.courser.bean.CoffeeFilterChangeEvent;
import com.lorrorex.courser.view.filter.CoffeeFilterView;

import de.greenrobot.event.EventBus;

/**
 * A picked filter becomes the title and is sent to the new-post list, which reloads with it.
 */
class CoffeeFilterListener implements CoffeeFilterView.OnCoffeeFilterListener {
    final CoffeeHomeActivity activity;

    CoffeeFilterListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(String value, String text) {
        // An empty value means no filter and becomes the "ALLPOST" key; an empty text likewise
        // falls back to allLabel.
        activity.postFilter = TextUtils.isEmpty(value) ? "ALLPOST" : value;
        activity.setTitleState(TextUtils.isEmpty(text) ? activity.allLabel : text, false, true);
        CoffeeFilterChangeEvent event = new CoffeeFilterChangeEvent();
        event.currentFilterKey = activity.postFilter;
        EventBus.getDefault().post(event);
        // Moves to page 0, where the filtered list is shown.
        activity.viewPager.setCurrentItem(0);
    }

    @Override
    public void onRequestData() {
    }
}
