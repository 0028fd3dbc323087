/*
 * Handles a prepare reply for a payment of a given price. It starts the payment with that price or
 * reports the failure to ProductPayActivity.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

class ProductPayPrepareFloatListener implements Response.Listener
{
    final ProductPayActivity activity;
    /**
     * The price is fixed when the listener is built, so startPay receives the amount that was
     * requested even if the screen's figures change before the reply.
     */
    final float price;
    
    ProductPayPrepareFloatListener(ProductPayActivity activity, float price)
    {
        this.activity = activity;
        this.price = price;
    }
    
    @Override
    public void onResponse(Object response)
    {
        handlePrepare((PayPrepareData)response);
    }

    public void handlePrepare(PayPrepareData prepareData)
    {
        if(null != prepareData && prepareData.isSeccuss())
        {
            this.activity.startPay(prepareData, price);
        }
        else if(null != prepareData && ResponseHandler.handleStatus(this.activity, prepareData.getStatus(), prepareData.getErrorInfo()))
        {
            this.activity.onLoadError();
        }
        else
        {
            // Null replies and statuses handleStatus did not accept reach onPrepareError, so it
            // sees null here just as it does from the error listener.
            this.activity.onPrepareError(prepareData);
        }
    }
}
