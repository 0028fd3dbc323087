/*
 * Routes the Volley reply to PayActivity's payment confirmation request to the activity's success
 * or failure handling.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayConfirmData;

class PayConfirmListener implements Response.Listener
{
    final PayActivity activity;
    
    PayConfirmListener(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response)
    {
        // The cast assumes the request parses into PayConfirmData. Any other reply type throws
        // ClassCastException here.
        handleConfirm((PayConfirmData)response);
    }

    /**
     * A successful reply goes to onConfirmSuccess. Otherwise a non-null reply's status and error
     * text first go to ResponseHandler, and onNoNetwork then runs for both null and unsuccessful
     * replies.
     */
    public void handleConfirm(PayConfirmData confirmData)
    {
        if(null != confirmData && confirmData.isSeccuss())
        {
            this.activity.onConfirmSuccess(confirmData);
        }
        else
        {
            if(null != confirmData)
            {
                ResponseHandler.handleStatus(this.activity, confirmData.getStatus(), confirmData.getErrorInfo());
            }
            this.activity.onNoNetwork();
        }
    }
}
