/*
 * Immutable event describing a failed product payment. The constructor takes three values and
 * fills the rest from them: goodsId and productId copy targetId, while from and payType copy
 * productType. So build("o1", "productLive", 3) gives productId "o1" and payType "productLive".
 * getOrderId returns targetId and getOrderType returns productType.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 商品支付失败：targetId 是订单号（没有订单时是商品号），failCode 是服务器状态码
 */
public class PayFailedEvent {
    public final String targetId;
    public final String productType;
    public final int failCode;
    /** 与 targetId 相同 */
    public final String goodsId;
    public final String productId;
    /** 与 productType 相同 */
    public final String from;
    public final String payType;

    public PayFailedEvent(String targetId, String productType, int failCode) {
        this.targetId = targetId;
        this.productType = productType;
        this.failCode = failCode;
        this.goodsId = targetId;
        this.productId = targetId;
        this.from = productType;
        this.payType = productType;
    }

    public static PayFailedEvent build(String targetId, String productType, int failCode) {
        return new PayFailedEvent(targetId, productType, failCode);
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
}
