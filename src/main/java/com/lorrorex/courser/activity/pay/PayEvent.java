package com.lorrorex.courser.activity.pay;

/**
 * 有一笔支付完成，列表需要刷新
 */
public class PayEvent {
}
