/*
 * On a Volley error for the finish request, calls onFinishFailed with null. If ProductPayActivity
 * is already finishing, the error is dropped.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductPayFinishErrorListener implements Response.ErrorListener
{
    final ProductPayActivity activity;
    
    ProductPayFinishErrorListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        if(!this.activity.isFinishing())
        {
            this.activity.onFinishFailed(null);
        }
    }
}
