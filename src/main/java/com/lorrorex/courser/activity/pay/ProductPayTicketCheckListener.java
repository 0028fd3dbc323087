/*
 * Reacts to the live ticket checkbox on ProductPayActivity, mirroring the balance listener. A
 * checked ticket pays everything from the account, and unchecking shifts the amount owed to the
 * balance or a payment platform.
 */
package com.lorrorex.courser.activity.pay;

import android.view.View;

import com.lorrorex.courser.view.shared.CustomCheckBox;

class ProductPayTicketCheckListener implements CustomCheckBox.OnCheckListener
{
    final ProductPayActivity activity;
    
    ProductPayTicketCheckListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckChanged(View v, boolean checked)
    {
        // Acts only when buy data is loaded and the live ticket value reaches the ticket price.
        // For example, 5 against a price of 5 acts, but 4 does nothing.
        if((null != this.activity.buyData && this.activity.buyData.getLiveTicket() >= this.activity.liveTicketPrice))
        {
            if(checked)
            {
                this.activity.balanceCheckBox.setChecked(false);
                this.activity.payPlatView.setCheckedPayPlat(null);
                this.activity.otherMoneyText.setText("0");
                this.activity.payType = PayType.Account;
            }
            else
            {
                // With the balance unchecked, the owed amount is reset to 0. If no platform is
                // chosen, the ticket is checked again, undoing the uncheck. If a platform is
                // chosen, the total price is shown as owed on it.
                if(!this.activity.balanceCheckBox.getChecked())
                {
                    this.activity.otherMoneyText.setText("0");
                    if(null == this.activity.payPlatView.getCheckedPayPlat())
                    {
                        this.activity.ticketCheckBox.setChecked(true);
                    }
                    else
                    {
                        this.activity.otherMoneyText.setText(String.valueOf(this.activity.buyData.getTotalPrice()));
                    }
                }
                else
                {
                    // With the balance checked, the shortfall from getNeedMore is shown truncated
                    // to a whole number.
                    int needMore = (int)this.activity.buyData.getNeedMore();
                    this.activity.otherMoneyText.setText(String.valueOf(needMore));
                }
            }
        }
    }
}
