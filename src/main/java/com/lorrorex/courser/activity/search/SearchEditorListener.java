/*
 * Editor action listener on the search activity's input that treats the Search action, the Done
 * action and an Enter key event alike.
 */
package com.lorrorex.courser.activity.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorrorex.courser.model.SearchHotResultListModel;

/**
 * The keyboard's search key stores the keyword in the history and shows its results.
 */
class SearchEditorListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for soft-keyboard actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString().trim();
            // Input that is blank after trimming stores and shows nothing, yet the action is still
            // consumed by returning true.
            if (!TextUtils.isEmpty(keyword)) {
                // History is filed under SearchFragment's simple class name as its key.
                SearchHotResultListModel.getInstance().cacheHistoryIntoDB(keyword, SearchFragment.class.getSimpleName());
                activity.hideSoftInput();
                activity.showSearchResults(keyword);
            }
            return true;
        }
        // Other actions are left to the default handling.
        return false;
    }
}
