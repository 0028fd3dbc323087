package com.lorrorex.courser.activity.pay;

/**
 * 一种第三方支付：拿服务器预下单的信息发起支付，结果以 PayCallbackEvent 发出
 */
public interface PayChannel {
    void pay(Object orderInfo);
}
