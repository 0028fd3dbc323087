/*
 * ProductPaidEvent subtype with identical fields and getters, getProductId fallback included;
 * subscribers of ProductPaidEvent also receive it.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 直播报名支付成功，监听 ProductPaidEvent 的页面同样收到
 */
public class PaySuccessEvent extends ProductPaidEvent {

    public PaySuccessEvent(String targetId, String productType, String productId) {
        super(targetId, productType, productId);
    }

    public static PaySuccessEvent build(String targetId, String productType, String productId) {
        return new PaySuccessEvent(targetId, productType, productId);
    }
}
