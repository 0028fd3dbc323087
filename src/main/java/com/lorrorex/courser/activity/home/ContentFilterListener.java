/*
 * Filter listener for the content list. When the pick changes, it updates the label, stores the
 * key on ContentListActivity and in ContentListModel, and then reloads; data requests are ignored.
 */
package com.lorrorex.courser.activity.home;

import android.text.TextUtils;

import com.lorrorex.courser.model.ContentListModel;
import com.lorrorex.courser.view.filter.FilterView;

class ContentFilterListener implements FilterView.OnFilterListener {
    final ContentListActivity activity;

    ContentFilterListener(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestData() {
    }

    @Override
    public void onFilterChanged(String value, String text) {
        // The all-subjects key is labelled 全部; any other key shows the picked name.
        activity.filterText.setText("subject_id=0".equals(value) ? "全部" : text);
        // A null or empty value is stored as "", so filterKey is never null.
        activity.filterKey = TextUtils.isEmpty(value) ? "" : value;
        ContentListModel.getInstance().setFilterKey(activity.filterKey);
        // The reload runs only after both copies of the key are set.
        activity.reloadData();
    }
}
