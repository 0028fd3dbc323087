/*
 * Routes the reply to ProductPayActivity's finish request to loading the finish data, a handled
 * status error, or finish failure. All of this is skipped once the activity is finishing.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayFinishData;

class ProductPayFinishListener implements Response.Listener
{
    final ProductPayActivity activity;

    ProductPayFinishListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        handleFinish((PayFinishData)response);
    }

    public void handleFinish(PayFinishData finishData)
    {
        if(!this.activity.isFinishing())
        {
            if(null != finishData && finishData.isSeccuss())
            {
                this.activity.onFinishDataLoaded(finishData);
            }
            else if(null != finishData && ResponseHandler.handleStatus(this.activity, finishData.getStatus(), finishData.getErrorInfo()))
            {
                // handleStatus runs only for a non-null, unsuccessful reply. When it returns true,
                // onLoadError follows.
                this.activity.onLoadError();
            }
            else
            {
                // Null replies and statuses handleStatus did not accept land here, so
                // onFinishFailed receives null in that case, as it does from
                // ProductPayFinishErrorListener.
                this.activity.onFinishFailed(finishData);
            }
        }
    }
}
