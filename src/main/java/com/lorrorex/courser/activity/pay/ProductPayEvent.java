/*
 * Immutable event naming the product id and product type whose payment is starting. build is a
 * static shorthand for the constructor, and both values are returned as given, null included.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 某个商品开始支付
 */
public class ProductPayEvent {
    private final String productId;
    private final String productType;

    public ProductPayEvent(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public static ProductPayEvent build(String productId, String productType) {
        return new ProductPayEvent(productId, productType);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
