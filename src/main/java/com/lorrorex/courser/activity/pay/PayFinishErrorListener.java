/*
 * On any Volley error for its request, calls PayFinishActivity.hideError. The error object itself
 * is not inspected.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayFinishErrorListener implements Response.ErrorListener
{
    final PayFinishActivity activity;
    
    PayFinishErrorListener(PayFinishActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        this.activity.hideError();
    }
}
