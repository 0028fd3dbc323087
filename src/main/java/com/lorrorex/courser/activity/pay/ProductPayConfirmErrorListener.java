/*
 * On any Volley error for the confirm request, reports failure through onConfirmFailed with null,
 * the same call used for an unsuccessful reply.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductPayConfirmErrorListener implements Response.ErrorListener
{
    final ProductPayActivity activity;
    
    ProductPayConfirmErrorListener(ProductPayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        this.activity.onConfirmFailed(null);
    }
}
