/*
 * Routes the reply to ProductPayActivity's confirm request to success, a handled status error, or
 * confirm failure.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayConfirmData;

class ProductPayConfirmListener implements Response.Listener
{
    final ProductPayActivity activity;
    
    ProductPayConfirmListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response)
    {
        handleConfirm((PayConfirmData)response);
    }

    public void handleConfirm(PayConfirmData confirmData)
    {
        if(null != confirmData && confirmData.isSeccuss())
        {
            this.activity.onConfirmSuccess(confirmData);
        }
        else if(null != confirmData && ResponseHandler.handleStatus(this.activity, confirmData.getStatus(), confirmData.getErrorInfo()))
        {
            // handleStatus is consulted only for a non-null, unsuccessful reply. A true result
            // leads to onLoadError.
            this.activity.onLoadError();
        }
        else
        {
            // Reached for a null reply or a status handleStatus did not accept, so onConfirmFailed
            // must accept null, as it also receives from the error listener.
            this.activity.onConfirmFailed(confirmData);
        }
    }
}
