/*
 * Reacts to the account-balance checkbox on ProductPayActivity by choosing how the price is paid:
 * fully from the account, a shortfall through an outside platform, or the live ticket. It also
 * updates the displayed amount still owed. It shares buy data, the ticket box, the platform view
 * and payType with the ticket listener, and each listener unchecks the other's box when its own
 * source covers the price.
 */
package com.lorrorex.courser.activity.pay;

import android.view.View;

import com.lorrorex.courser.view.shared.CustomCheckBox;

class ProductPayBalanceCheckListener implements CustomCheckBox.OnCheckListener
{
    final ProductPayActivity activity;
    
    ProductPayBalanceCheckListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckChanged(View v, boolean checked)
    {
        // Nothing happens unless buy data is loaded and the account has a positive diamond balance
        // or a voucher. With neither, the box toggles without changing the payment.
        if(null != this.activity.buyData && (this.activity.buyData.getDiamondBalance() > 0
        || this.activity.buyData.voucher_id > 0))
        {
            // A checked box with a successful buy reply means the balance covers the price. A
            // covering ticket is unchecked, any platform is cleared, nothing more is owed and
            // payType becomes Account.
            if(checked && this.activity.buyData.isSeccuss())
            {
                if(this.activity.hasLiveTicketOption && this.activity.liveTicketCovers)
                {
                    this.activity.ticketCheckBox.setChecked(false);
                }
                this.activity.payPlatView.setCheckedPayPlat(null);
                this.activity.otherMoneyText.setText("0");
                this.activity.payType = PayType.Account;
            }
            else    
            {
                if(checked)
                {
                    // Checked but not successful means a shortfall remains. getNeedMore is
                    // truncated, so 12.8 shows as 12.
                    int needMoney = (int)this.activity.buyData.getNeedMore();
                    this.activity.otherMoneyText.setText(String.valueOf(needMoney));
                    if(this.activity.hasLiveTicketOption && this.activity.liveTicketCovers)
                    {
                        this.activity.ticketCheckBox.setChecked(false);
                    }
                }
                else
                {
                    // On unchecking, if a covering live ticket is checked, the ticket pays the
                    // whole price from the account.
                    if(this.activity.hasLiveTicketOption)
                    {
                        if(this.activity.liveTicketCovers)
                        {
                            if(this.activity.ticketCheckBox.getChecked())
                            {
                                this.activity.payType = PayType.Account;
                                this.activity.payPlatView.setCheckedPayPlat(null);
                                this.activity.otherMoneyText.setText("0");
                            }
                            else
                            {
                                // With no platform chosen, the balance box is checked again, so
                                // the uncheck is undone. With a platform chosen, the full total
                                // price is owed on it.
                                if(null == this.activity.payPlatView.getCheckedPayPlat())
                                {
                                    this.activity.balanceCheckBox.setChecked(true);
                                }
                                else
                                {
                                    this.activity.otherMoneyText.setText(String.valueOf(this.activity.buyData.getTotalPrice()));
                                }
                            }
                        }
                        else
                        {
                            // A ticket that does not cover the price is ignored here, and the same
                            // platform rule applies. The last branch repeats the rule when there
                            // is no ticket option at all.
                            if(null == this.activity.payPlatView.getCheckedPayPlat())
                            {
                                this.activity.balanceCheckBox.setChecked(true);
                            }
                            else
                            {
                                this.activity.otherMoneyText.setText(String.valueOf(this.activity.buyData.getTotalPrice()));
                            }
                        }
                    }
                    else
                    {
                        if(null == this.activity.payPlatView.getCheckedPayPlat())
                        {
                            this.activity.balanceCheckBox.setChecked(true);
                        }
                        else
                        {
                            this.activity.otherMoneyText.setText(String.valueOf(this.activity.buyData.getTotalPrice()));
                        }
                    }
                }
            }
        }
    }
}
