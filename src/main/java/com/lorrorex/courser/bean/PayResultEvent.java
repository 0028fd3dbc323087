/*
 * Pairs a PayResult with the trade number it belongs to; build stores both as given, so either may
 * be null.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.activity.pay.PayResult;

public class PayResultEvent {
    public PayResult payResultType;
    public String tradeNo;

    public static PayResultEvent build(PayResult payResultType, String tradeNo) {
        PayResultEvent event = new PayResultEvent();
        event.payResultType = payResultType;
        event.tradeNo = tradeNo;
        return event;
    }
}
