/*
 * Forwards check-state changes of an amount item to PayActivity.onAmountSelected with the item's
 * view. The checked flag itself is not passed on.
 */
package com.lorrorex.courser.activity.pay;

import android.view.View;

import com.lorrorex.courser.view.shared.CheckboxBaseItemView;

class PayAmountCheckListener implements CheckboxBaseItemView.OnCheckListener
{
    final PayActivity activity;
    
    PayAmountCheckListener(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckChanged(View v, boolean checked)
    {
        this.activity.onAmountSelected(v);
    }
}
