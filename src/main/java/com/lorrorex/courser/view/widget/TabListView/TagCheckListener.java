/*
 * Copies a tag view's checked state into its TagItem, then forwards the change to the owning
 * TagListView's tagCheckedChangedListener if one is set.
 */
package com.lorrorex.courser.view.widget.TabListView;

import android.widget.CompoundButton;

import com.lorrorex.courser.view.course.TagView;

/**
 * @说明： 标签点击
 */

class TagCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TagItem item;

    final TagListView listView;

    TagCheckListener(TagListView listView, TagItem tagItem) {
        this.listView = listView;
        this.item = tagItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Updated before notifying, so the callback sees the new selected value.
        item.setSelected(isChecked);
        if (listView.tagCheckedChangedListener != null) {
            // The cast requires the button to be a TagView; any other CompoundButton throws
            // ClassCastException.
            listView.tagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, item);
        }
    }

}
