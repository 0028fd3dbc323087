package com.lorrorex.courser.activity.search;

import com.lorrorex.courser.model.SearchHotResultListModel;

/**
 * A keyword picked in the search fragment is written into the input, stored in the history and
 * searched.
 */
class ActivitySearchListener implements SearchActivity.SearchListener {
    final SearchActivity activity;

    ActivitySearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeywordSubmitted(String keyword) {
        activity.searchInput.setText(keyword);
        activity.searchInput.setSelection(keyword.length());
        SearchHotResultListModel.getInstance().cacheHistoryIntoDB(keyword, SearchFragment.class.getSimpleName());
        activity.hideSoftInput();
        activity.showSearchResults(keyword);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        onKeywordSubmitted(keyword);
    }
}
