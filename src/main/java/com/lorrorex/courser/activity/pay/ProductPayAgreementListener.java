/*
 * Enables ProductPayActivity's confirm button only while the agreement checkbox is checked.
 */
package com.lorrorex.courser.activity.pay;

import android.widget.CompoundButton;

class ProductPayAgreementListener implements CompoundButton.OnCheckedChangeListener
{
    final ProductPayActivity activity;
    
    ProductPayAgreementListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked)
    {
        // Each change sets the button state directly from isChecked, so the button follows the box
        // through any number of toggles.
        if(isChecked)
        {
            activity.confirmButton.setEnabled(true);
        }
        else
        {
            activity.confirmButton.setEnabled(false);
        }
    }
}
