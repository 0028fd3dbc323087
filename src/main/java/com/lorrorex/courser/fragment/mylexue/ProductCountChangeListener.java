/*
 * Recomputes the order confirm prices whenever the buy count changes. It reads the product's real
 * price, the optional express fee and the optional voucher from the fragment, then writes the
 * order total and the product subtotal to its product view.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.mylexue.MyOrderProductView;

/**
 * Listener for product count changed.
 */
class ProductCountChangeListener implements MyOrderProductView.AdjustBuyNumberListener {
    final MyOrderConfirmFragment fragment;

    ProductCountChangeListener(final MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBuyNumberChanged(final int buyNumber) {
        // The express fee is added only when the product has an express entry; otherwise it counts
        // as zero.
        if (fragment.productDetailData.product_detail.express != null) {
            if (fragment.voucherData != null) {
                // Example: express 10, price 30, count 3 and voucher 50 give 10 + 90 - 50 = 50. A
                // voucher of 120 would give -20, which is shown as 0.
                int orderTotlePrice = fragment.productDetailData.product_detail.express.express_price
                        + fragment.productDetailData.product_detail.product_real_price * buyNumber
                        - fragment.voucherData.voucher_value;
                orderTotlePrice = orderTotlePrice > 0 ? orderTotlePrice : 0;
                fragment.productView.setTotalMoney("" + orderTotlePrice);
            } else {
                // Without a voucher nothing is subtracted, so no floor at zero is applied.
                int orderTotlePrice = fragment.productDetailData.product_detail.express.express_price + fragment.productDetailData.product_detail.product_real_price * buyNumber;
                fragment.productView.setTotalMoney("" + orderTotlePrice);
            }
            // The subtotal leaves out the express fee and the voucher, so price 30 times count 3
            // shows 90.
            fragment.productView.setProductTotlePrice("" + fragment.productDetailData.product_detail.product_real_price * buyNumber);
        } else {
            if (fragment.voucherData != null) {
                // Without express, price 30, count 2 and voucher 20 give 60 - 20 = 40, floored at
                // 0 the same way.
                int orderTotlePrice = fragment.productDetailData.product_detail.product_real_price * buyNumber - fragment.voucherData.voucher_value;
                orderTotlePrice = orderTotlePrice > 0 ? orderTotlePrice : 0;
                fragment.productView.setTotalMoney("" + orderTotlePrice);
            } else {
                int orderTotlePrice = fragment.productDetailData.product_detail.product_real_price * buyNumber;
                fragment.productView.setTotalMoney("" + orderTotlePrice);
            }
            fragment.productView.setProductTotlePrice("" + fragment.productDetailData.product_detail.product_real_price * buyNumber);
        }

    }
}
