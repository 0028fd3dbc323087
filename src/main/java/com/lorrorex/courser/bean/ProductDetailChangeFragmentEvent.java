/*
 * Names one of three product-detail views to change to: PRODUCT_TEACHER, PRODUCT_COMMENT or
 * PRODUCT_DETAIL. The empty constructor leaves changeType null.
 */
package com.lorrorex.courser.bean;


public class ProductDetailChangeFragmentEvent {
    public ChangeType changeType;

    public ProductDetailChangeFragmentEvent() {
    }

    public ProductDetailChangeFragmentEvent(ChangeType changeType) {
        this.changeType = changeType;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public enum ChangeType {
        PRODUCT_TEACHER, PRODUCT_COMMENT, PRODUCT_DETAIL;
    }
}
