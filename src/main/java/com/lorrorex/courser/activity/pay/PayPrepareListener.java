/*
 * Turns the reply to PayActivity's payment preparation request into either the start of payment or
 * a failure.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

class PayPrepareListener implements Response.Listener
{
    final PayActivity activity;
    
    PayPrepareListener(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response)
    {
        handlePrepare((PayPrepareData)response);
    }

    public void handlePrepare(PayPrepareData prepareData)
    {
        // Success hands the prepared data to startPayment. Otherwise a non-null reply's status
        // goes through ResponseHandler first, and onPayFailed runs whether the reply was null or
        // unsuccessful.
        if(null != prepareData && prepareData.isSeccuss())
        {
            this.activity.startPayment(prepareData);
        }
        else
        {
            if(null != prepareData)
            {
                ResponseHandler.handleStatus(this.activity, prepareData.getStatus(), prepareData.getErrorInfo());
            }
            this.activity.onPayFailed();
        }
    }
}
