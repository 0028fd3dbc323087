package com.lorrorex.courser.activity.search;

import com.lorrorex.courser.model.SearchHotResultListModel;

/**
 * Given to the history and hot adapters: a picked keyword is handed to the activity, and a
 * deleted history entry is removed from the database.
 */
class FragmentSearchListener implements SearchActivity.SearchListener {
    final SearchFragment fragment;

    FragmentSearchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeywordSubmitted(String keyword) {
        // The history adapters report their delete controls here.
        SearchHotResultListModel.getInstance().delHistoryIntoDB(keyword, fragment.getSearchEventKey());
    }

    @Override
    public void onKeywordChanged(String keyword) {
        if (fragment.searchListener != null) {
            fragment.searchListener.onKeywordChanged(keyword);
        }
    }
}
