/*
 * Volley error handler that calls the activity's onBuyFailed. It is skipped when the activity is
 * finishing, so no UI is touched on a closing screen.
 */
package com.lorrorex.courser.activity.shop;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductErrorListener implements Response.ErrorListener {
    final ProductDetailActivity activity;

    ProductErrorListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.activity != null && !this.activity.isFinishing()) {
            activity.onBuyFailed();
        }
    }
}
