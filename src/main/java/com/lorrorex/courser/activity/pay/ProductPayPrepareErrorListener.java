/*
 * On any Volley error for the prepare request, calls onPrepareError with null, the same call made
 * for an unsuccessful prepare reply.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductPayPrepareErrorListener implements Response.ErrorListener
{
    final ProductPayActivity activity;
    
    ProductPayPrepareErrorListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        this.activity.onPrepareError(null);
    }
}
