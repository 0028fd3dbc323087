/*
 * Outcome that a payment reports; CONFIRMING is what ParentPayActivity posts when it closes.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 第三方支付回来的结果
 */
public enum PayResult {
    SUCCESS, FAIL, CANCEL, UNKNOWN, CONFIRMING
}
