/*
 * Payment methods, each tied to the server's platform number; getCode and getValue both return
 * that number.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 支付方式，code 即服务器的支付平台号（plat id）
 */
public enum PayType {
    AliPay(1), WxPay(2), Account(3), QQWallet(4), ParentPay(5);

    private final int code;

    PayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    /** 平台号对应的支付方式，未知的返回 null */
    public static PayType fromPlatId(int platId) {
        // Linear scan over the five values: 4 returns QQWallet and 6 returns null, so callers must
        // handle null.
        for (PayType type : values()) {
            if (type.code == platId) {
                return type;
            }
        }
        return null;
    }
}
