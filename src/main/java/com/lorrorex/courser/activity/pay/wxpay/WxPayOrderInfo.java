/*
 * Carries the prepay id and the time stamp string that WxPay copies into its PayReq.
 */
package com.lorrorex.courser.activity.pay.wxpay;

/**
 * 微信支付的订单信息：服务器的预支付号和发起时刻
 */
public class WxPayOrderInfo {
    private String prepayId;
    /**
     * Kept as a string and handed to PayReq.timeStamp unchanged.
     */
    private String timeStamp;

    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    /** 与 setTimeStamp 相同 */
    public void setTimestamp(String timeStamp) { this.timeStamp = timeStamp; }
}
