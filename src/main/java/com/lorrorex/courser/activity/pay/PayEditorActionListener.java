/*
 * Hides PayActivity's soft keyboard when the user presses the keyboard's Done action.
 */
package com.lorrorex.courser.activity.pay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PayEditorActionListener implements TextView.OnEditorActionListener
{
    final PayActivity activity;
    
    PayEditorActionListener(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v,
            int actionId, KeyEvent event)
    {
        // Only IME_ACTION_DONE is consumed. For every other action false is returned, so the
        // framework's default handling still applies.
        boolean consumed = false;
        switch(actionId)
        {
            case EditorInfo.IME_ACTION_DONE:
            {
                this.activity.hideSoftInput();
                consumed = true;
                break;
            }
        }
        return consumed;
    }
}
