/*
 * Handles the keyboard's search action in the key fragment by searching the trimmed input and then
 * hiding the keyboard.
 */
package com.lorrorex.courser.activity.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class KeyEditorListener implements TextView.OnEditorActionListener {
    final SearchKeyFragment fragment;

    KeyEditorListener(SearchKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed; the trimmed text goes to searchKeyword even when it
        // is empty. Returning false leaves every other action to its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchKeyword(v.getText().toString().trim());
            fragment.hideSoftInput();
            return true;
        }
        return false;
    }
}
