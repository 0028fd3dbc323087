/*
 * Applies the Volley reply to PayActivity's entry request, storing the entry data on success and
 * showing a network error otherwise.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayEntryData;

class PayEntryListener implements Response.Listener
{
    final PayActivity activity;

    PayEntryListener(PayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        handleEntry((PayEntryData)response);
    }

    public void handleEntry(PayEntryData entryData)
    {
        // Replies that arrive after the activity has begun finishing are dropped, so no entry data
        // or error reaches a closing screen.
        if(null != this.activity && !this.activity.isFinishing())
        {
            if(null != entryData && entryData.isSeccuss())
            {
                this.activity.setPayEntry(entryData);
            }
            else
            {
                // ResponseHandler sees the status only for a non-null reply. showNetworkError runs
                // for both null and unsuccessful replies.
                if(null != entryData)
                {
                    ResponseHandler.handleStatus(this.activity, entryData.getStatus(), entryData.getErrorInfo());
                }
                this.activity.showNetworkError();
            }
        }
    }
}
