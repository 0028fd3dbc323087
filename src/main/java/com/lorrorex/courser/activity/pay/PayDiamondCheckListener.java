/*
 * Forwards check-state changes of a diamond item to PayActivity.onAmountClick with the item's
 * view, ignoring whether it is now checked.
 */
package com.lorrorex.courser.activity.pay;

import android.view.View;

import com.lorrorex.courser.view.shared.CheckboxBaseItemView;

class PayDiamondCheckListener implements CheckboxBaseItemView.OnCheckListener
{
	final PayActivity activity;
	
	PayDiamondCheckListener(PayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(View v, boolean checked)
	{
        this.activity.onAmountClick(v);
	}
}
