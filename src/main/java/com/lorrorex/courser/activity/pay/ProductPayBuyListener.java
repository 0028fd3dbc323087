/*
 * Sorts the reply to ProductPayActivity's buy request into one of four outcomes: loading the
 * order, a handled status error, a buy result, or no network.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayBuyData;

class ProductPayBuyListener implements Response.Listener
{
    final ProductPayActivity activity;
    
    ProductPayBuyListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response)
    {
        handleBuy((PayBuyData)response);
    }

    public void handleBuy(PayBuyData buyData)
    {
        if(!this.activity.isFinishing())
        {
            if(null != buyData)
            {
                // A reply that reports isLackCNY is loaded as buy data just like a successful one,
                // so a shortfall still opens the payment choices.
                if(buyData.isSeccuss() || buyData.isLackCNY())
                {
                    this.activity.onBuyDataLoaded(buyData);
                }
                else if(ResponseHandler.handleStatus(this.activity, buyData.getStatus(), buyData.getErrorInfo()))
                {
                    // When handleStatus returns true, onLoadError follows. Otherwise the
                    // unsuccessful reply is passed to handleBuyResult.
                    this.activity.onLoadError();
                }
                else
                {
                    this.activity.handleBuyResult(buyData);
                }
            }
            else
            {
                // A null reply is treated as no network.
                this.activity.onNetworkUnavailable();
            }
        }
    }
}
