/*
 * Recomputes the custom amount on PayActivity as the user types in the custom amount field,
 * converting money to diamonds by the entry's unit price.
 */
package com.lorrorex.courser.activity.pay;

import android.text.Editable;
import android.text.TextWatcher;

class PayTextWatcher implements TextWatcher
{
    final PayActivity activity;
    
    PayTextWatcher(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start,
            int before, int count)
    {
        if(null != this.activity && !this.activity.isFinishing())
        {
            // Typing into an unchecked custom item selects it through onAmountSelected instead of
            // recalculating here.
            if(!this.activity.customAmountItem.getChecked())
            {
                this.activity.onAmountSelected(this.activity.customAmountItem);
            }
            else
            {
                this.activity.amount = this.activity.customAmountItem.getMoneyInput();
                // Without loaded entry data a unit price of 1 is used. The quotient is truncated,
                // so 7 at a unit price of 2 gives 3 diamonds.
                float unitPrice = null == this.activity.payEntry ? 1 : this.activity.payEntry.getUnitPrice();
                float diamond = this.activity.amount / unitPrice;
                this.activity.updateAmount((int)diamond, 0, this.activity.amount);
            }
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start,
            int count, int after)
    {
    }
    
    
    
    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
