/*
 * Immutable event carrying the product id, order id and product type of a new order; build is a
 * static shorthand for the constructor. PayOrderCreatedEvent extends it, so subscribers to this
 * type also receive those.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 商品已生成订单：productId 商品号，orderId 订单（交易）号
 */
public class GoodsSelectedEvent {
    public final String productId;
    public final String orderId;
    public final String productType;

    public GoodsSelectedEvent(String productId, String orderId, String productType) {
        this.productId = productId;
        this.orderId = orderId;
        this.productType = productType;
    }

    public static GoodsSelectedEvent build(String productId, String orderId, String productType) {
        return new GoodsSelectedEvent(productId, orderId, productType);
    }
}
