/*
 * Routes a prepare reply for ProductPayActivity to onPrepareEmpty on success, to onLoadError when
 * ResponseHandler handles the status, and to onPrepareIllegal otherwise.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayPrepareData;

class ProductPayPrepareListener implements Response.Listener
{
    final ProductPayActivity activity;
    
    ProductPayPrepareListener(ProductPayActivity activity)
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
        if(null != prepareData && prepareData.isSeccuss())
        {
            this.activity.onPrepareEmpty(prepareData);
        }
        else if(null != prepareData && ResponseHandler.handleStatus(this.activity, prepareData.getStatus(), prepareData.getErrorInfo()))
        {
            this.activity.onLoadError();
        }
        else
        {
            // onPrepareIllegal receives null when the reply is null, and the unsuccessful reply
            // when handleStatus returned false.
            this.activity.onPrepareIllegal(prepareData);
        }
    }
}
