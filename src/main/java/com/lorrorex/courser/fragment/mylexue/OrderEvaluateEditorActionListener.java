/*
 * Hides the soft keyboard of the evaluation screen when the editor sends the Done action.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class OrderEvaluateEditorActionListener implements TextView.OnEditorActionListener {
    final OrderEvaluateFragment fragment;

    OrderEvaluateEditorActionListener(OrderEvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                fragment.hideSoftInput();
                // Returning true tells the TextView the action was consumed; other actions return
                // false so the default handling still runs.
                return true;
            default:
                return false;
        }
    }
}
