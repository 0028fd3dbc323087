/*
 * Counts down the seconds on the payment result screen, reposting itself once a second on the
 * application's main handler. At zero it opens the reply's auto_redirect_url through SchemeFactory
 * and finishes the activity.
 */
package com.lorrorex.courser.activity.pay;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.PayResultData;
import com.lorrorex.courser.util.SchemeFactory;

/**
 * 支付完成倒数
 * 
 */
class PayFinishCountdown implements Runnable
{
    final PayResultListener holder;
    final PayResultData data;

    PayFinishCountdown(PayResultListener holder, PayResultData data)
    {
        this.holder = holder;
        this.data = data;
    }
    
    @Override
    public void run()
    {
        // The shared timeout is decremented before it is shown, so a start value of 3 displays 2,
        // then 1, and the third run redirects.
        data.result.timeout--;
        if(this.data.result.timeout <= 0)
        {
            if(!this.holder.activity.isFinishing())
            {
                EntryItem entryItem = new EntryItem();
                entryItem.setForward(this.data.result.auto_redirect_url);
                SchemeFactory.startByForward(this.holder.activity, entryItem);
                this.holder.activity.finish();
            }
        }
        else
        {
            // If the activity is finishing, nothing is reposted and the countdown chain ends.
            if(!this.holder.activity.isFinishing())
            {
                this.holder.activity.timeText.setText(data.result.timeout + "");
                CourserApplication.getMainHandler().postDelayed(PayFinishCountdown.this, 1000);
            }
        }
    }
}
