/*
 * Immutable event for a completed product payment. The constructor stores targetId, productType
 * and productId, and copies targetId into goodsId and productType into from. getOrderId and
 * getTargetId return targetId. getOrderType, getProductType and getPayType all return productType.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 商品支付完成：targetId 是订单号（没有订单时是商品号），productType 是商品类型
 * （productVideo、productLive、productGoods、productGift、productOrder），productId 是买到的东西
 * （课程为真实视频号）。
 */
public class ProductPaidEvent {
    public final String targetId;
    public final String productType;
    public final String productId;
    /** 与 targetId 相同 */
    public final String goodsId;
    /** 与 productType 相同 */
    public final String from;

    public ProductPaidEvent(String targetId, String productType, String productId) {
        this.targetId = targetId;
        this.productType = productType;
        this.productId = productId;
        this.goodsId = targetId;
        this.from = productType;
    }

    public static ProductPaidEvent build(String targetId, String productType, String productId) {
        return new ProductPaidEvent(targetId, productType, productId);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getOrderId() {
        return targetId;
    }

    public String getOrderType() {
        return productType;
    }

    public String getProductType() {
        return productType;
    }

    public String getPayType() {
        return productType;
    }

    /** 商品号：没有给出时，或课程给出的是视频号时，是 targetId */
    public String getProductId() {
        // For example, ("o1", "productLive", "p9") gives "p9", while ("o1", "productVideo", "v5")
        // or a null productId gives "o1".
        return productId != null && !"productVideo".equals(productType) ? productId : targetId;
    }
}
