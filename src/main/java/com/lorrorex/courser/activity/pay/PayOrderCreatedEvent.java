/*
 * GoodsSelectedEvent subtype with the same three fields and nothing added. Posting it also reaches
 * subscribers of GoodsSelectedEvent, while subscribers of this type see only these.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 直播报名生成了订单，监听 GoodsSelectedEvent 的页面同样收到
 */
public class PayOrderCreatedEvent extends GoodsSelectedEvent {

    public PayOrderCreatedEvent(String productId, String orderId, String productType) {
        super(productId, orderId, productType);
    }

    public static PayOrderCreatedEvent build(String productId, String orderId, String productType) {
        return new PayOrderCreatedEvent(productId, orderId, productType);
    }
}
