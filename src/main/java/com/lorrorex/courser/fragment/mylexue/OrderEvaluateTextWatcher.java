/*
 * Keeps the evaluation screen's remaining-character counter and publish button in step with the
 * text on every change.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

class OrderEvaluateTextWatcher implements TextWatcher {
    final OrderEvaluateFragment fragment;

    OrderEvaluateTextWatcher(OrderEvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows maxContentLength minus the current length; with a limit of 200 and 150 characters
        // typed it shows 50.
        fragment.charCountText.setText((fragment.maxContentLength - s.length()) + "");
        fragment.updatePublishEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
