/*
 * Applies a FilterView choice to the subject list. It updates the filter label, stores the key on
 * the activity and in the SubjectListModel singleton, then reloads the subjects.
 */
package com.lorrorex.courser.activity.shop;

import android.text.TextUtils;

import com.lorrorex.courser.model.SubjectListModel;
import com.lorrorex.courser.view.filter.FilterView;

class SubjectListFilterListener implements FilterView.OnFilterListener {
    final SubjectListViewActivity activity;

    SubjectListFilterListener(SubjectListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onFilterChanged(String selection, String selectionText) {
        // A selection of exactly "mall_type_subject=0" shows the fixed "全部" label instead of
        // selectionText. selection must be non-null, because equals is called on it before the
        // isEmpty check below.
        activity.filterText.setText(selection.equals("mall_type_subject=0") ? "全部" : selectionText);
        activity.filterKey = TextUtils.isEmpty(selection) ? "" : selection;
        // The key is saved in both places before reloadSubjects is called.
        SubjectListModel.getInstance().setFilterKey(activity.filterKey);
        activity.reloadSubjects();
    }
}
