/*
 * Plain holder for the fields of an Alipay order, filled through setters and read through getters.
 * setServerTradeNo writes the same field as setTradeNo, and setAmount the same field as setPrice,
 * so whichever is called last wins. AlipayChannel reads only getTradeNo.
 */
package com.lorrorex.courser.activity.pay.alipay;

/**
 * 支付宝支付的订单信息（服务器预下单返回的交易号、金额、签名等）
 */
public class AlipayOrderInfo {
    private String tradeNo;
    /**
     * price is kept as a string; nothing here parses or checks it.
     */
    private String price;
    private String body;
    private String notifyUrl;
    private String subject;
    private String params;
    private String sign;

    public String getTradeNo() { return tradeNo; }
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    /** 与 setTradeNo 相同 */
    public void setServerTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    /** 与 setPrice 相同 */
    public void setAmount(String amount) { this.price = amount; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
