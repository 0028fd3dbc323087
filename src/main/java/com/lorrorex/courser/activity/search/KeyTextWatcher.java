/*
 * Text watcher for the key fragment's input that shows the delete button only while the input
 * holds text.
 */
package com.lorrorex.courser.activity.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class KeyTextWatcher implements TextWatcher {
    final SearchKeyFragment fragment;

    KeyTextWatcher(SearchKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips the update while the fragment's delButton is still null.
        if (fragment.delButton != null) {
            // TextUtils.isEmpty is true for both null and zero-length text, so clearing the field
            // hides the button.
            fragment.delButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }
}
