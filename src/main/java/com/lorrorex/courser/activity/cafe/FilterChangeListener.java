/*
 * Applies a filter picked on the cafe home: it sets the key, the title and the shared model's key,
 * then reloads behind a loading view.
 */
package com.lorrorex.courser.activity.cafe;

import android.text.TextUtils;

import com.lorrorex.courser.model.CoffeeHouseHomeModel;
import com.lorrorex.courser.view.filter.CoffeeFilterView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * A picked filter becomes the title and the list reloads with it.
 */
class FilterChangeListener implements CoffeeFilterView.OnCoffeeFilterListener {
    final CafeHomeActivity activity;

    FilterChangeListener(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(String value, String text) {
        // An empty value means no filter and becomes "ALLPOST"; on the next line an empty text
        // becomes the title "全部".
        activity.postFilterKey = TextUtils.isEmpty(value) ? "ALLPOST" : value;
        activity.updateTitle(TextUtils.isEmpty(text) ? "全部" : text, false);
        // Stored in the CoffeeHouseHomeModel singleton, so code that reads the model sees the same
        // key.
        CoffeeHouseHomeModel.getInstance().setCurrentFilterKey(activity.postFilterKey);
        // The loading view goes up before onContentReady starts the reload.
        activity.showError(BaseErrorView.ErrorViewState.Loading);
        activity.onContentReady();
    }

    @Override
    public void onRequestData() {
    }
}
