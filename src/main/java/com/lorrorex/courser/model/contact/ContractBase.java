/*
 * Base of the response objects: an int status, error text and a suggested name, with predicates
 * that compare status against fixed codes. Being Serializable, any subclass field must also be
 * Serializable for Java serialization to succeed.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分：status 为 0 表示成功，其它值为错误码，error_info 为错误说明。
 */
public class ContractBase implements Serializable {

    public static final int STATUS_SUCCESS = 0;
    /** 订单无效 */
    public static final int STATUS_ILLEGAL_ORDER = 70;
    /** 库存不足 */
    public static final int STATUS_PRODUCT_LACK_MALL = 71;
    /** 已过报名时间 */
    public static final int STATUS_ORDER_OUT_OF_TIME = 72;
    /** 商品已下架（73、75） */
    public static final int STATUS_OUT_OF_SERVICE = 73;
    /**
     * Second code for the same case, so isOutOfService accepts both 73 and 75.
     */
    public static final int STATUS_OUT_OF_SERVICE_LIVE = 75;

    /**
     * A status that is never set stays at the int default 0, which isSeccuss counts as success.
     */
    public int status;

    public String error_info;

    /** 昵称重复时服务器建议的昵称 */
    public String suggest_name;

    public int getStatus() {
        return status;
    }

    public String getErrorInfo() {
        return error_info;
    }

    /**
     * Only status decides; error_info is not consulted.
     */
    public boolean isSeccuss() {
        return status == STATUS_SUCCESS;
    }

    public boolean isIllegalOrder() {
        return status == STATUS_ILLEGAL_ORDER;
    }

    public boolean isOrderOutOfTime() {
        return status == STATUS_ORDER_OUT_OF_TIME;
    }

    public boolean isOutOfService() {
        return status == STATUS_OUT_OF_SERVICE || status == STATUS_OUT_OF_SERVICE_LIVE;
    }

    public boolean isProductLackMall() {
        return status == STATUS_PRODUCT_LACK_MALL;
    }
}
