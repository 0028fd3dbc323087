/*
 * Passes each click straight to the activity's own onClick, so the button handling lives in the
 * activity.
 */
package com.lorrorex.courser.activity.shop;

import android.view.View;

/**
 * 商品详情里的按钮（购买、咨询、分享）交给详情页处理
 */
class ProductDetailClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
