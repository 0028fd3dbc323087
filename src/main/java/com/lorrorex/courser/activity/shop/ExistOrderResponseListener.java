/*
 * Handles the server reply that says whether an order already exists for the product. On success
 * it closes the buying dialog, then opens the existing order or, when there is no order id, the
 * order confirmation page. A failed or null reply goes to the activity's handleOrderResult.
 */
package com.lorrorex.courser.activity.shop;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ExistGoodsOrderData;
import com.lorrorex.courser.view.PageNavigator;

class ExistOrderResponseListener implements Response.Listener {
    final ProductDetailActivity activity;

    ExistOrderResponseListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // Volley delivers an untyped object, so it is cast to ExistGoodsOrderData; a reply of any
        // other type would throw ClassCastException.
        handleOrderResponse((ExistGoodsOrderData) o);
    }

    public void handleOrderResponse(ExistGoodsOrderData orderData) {
        // Nothing runs once the activity is finishing, so no page is opened from a closing screen.
        if (this.activity != null && !this.activity.isFinishing()) {
            if (null != orderData) {
                if (orderData.isSeccuss()) {
                    if (this.activity.buyingDialog != null && this.activity.buyingDialog.isShowing()) {
                        this.activity.buyingDialog.dismiss();
                    }

                    if (!TextUtils.isEmpty(orderData.exist_order_id)) {
                        PageNavigator.openMyOrderDetailById(this.activity, orderData.exist_order_id);
                    } else {
                        PageNavigator.openOrderConfirm(this.activity, this.activity.productDetailData);
                    }
                } else {
                    this.activity.handleOrderResult(orderData);
                }
            } else {
                this.activity.handleOrderResult(orderData);
            }
        }
    }
}
