/*
 * Immutable result of a third-party payment, holding the pay type, the PayResult, the server trade
 * number and a receipt. In the shown code AlipayChannel and ParentPayActivity build it with a null
 * receipt. getTradeNo and getServerTradeNo return the same field.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 第三方支付的结果：支付方式、结果、服务器交易号和支付凭据
 */
public class PayCallbackEvent {
    private final PayType payType;
    private final PayResult status;
    private final String tradeNo;
    private final String receipt;

    public PayCallbackEvent(PayType payType, PayResult status, String tradeNo, String receipt) {
        this.payType = payType;
        this.status = status;
        this.tradeNo = tradeNo;
        this.receipt = receipt;
    }

    public static PayCallbackEvent build(PayType payType, PayResult status, String tradeNo, String receipt) {
        return new PayCallbackEvent(payType, status, tradeNo, receipt);
    }

    public PayType getPayType() {
        return payType;
    }

    public PayResult getStatus() {
        return status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getServerTradeNo() {
        return tradeNo;
    }

    public String getReceipt() {
        return receipt;
    }
}
