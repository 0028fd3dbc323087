package com.lorrorex.courser.activity.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the input holds text. Clearing the input goes back to the history
 * and hot list.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            activity.delButton.setVisibility(View.GONE);
            if (!activity.resultFragment.isAdded()) {
                activity.showSearchFragment();
            }
        } else {
            activity.delButton.setVisibility(View.VISIBLE);
        }
    }
}
