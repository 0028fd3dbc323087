/*
 * Reacts to a choice in the topic list's filter popup. It updates TopicListActivity's filter label
 * and stored key, pushes the key into the shared TopicListModel, and reloads the list.
 */
package com.lorrorex.courser.activity.topic;

import android.text.TextUtils;

import com.lorrorex.courser.model.TopicListModel;
import com.lorrorex.courser.view.filter.FilterView;

class FilterChangeListener implements FilterView.OnFilterListener {
    final TopicListActivity activity;

    FilterChangeListener(TopicListActivity act) {
        activity = act;
    }

    @Override
    public void onRequestData() {
    }

    @Override
    public void onFilterChanged(String filterKey, String filterValue) {
        // The key subject_id=0 shows a fixed label in place of filterValue. filterKey must be
        // non-null here because equals is called on it before the isEmpty check below.
        activity.filterTextView.setText(filterKey.equals("subject_id=0") ? "全部" : filterValue);
        activity.selectedFilterKey = TextUtils.isEmpty(filterKey) ? "" : filterKey;
        TopicListModel.getInstance().setFilterKey(activity.selectedFilterKey);
        activity.reloadData();
    }
}
