/*
 * Wraps one MyOrder, held in the public order_detail field with no accessors.
 */
package com.lorrorex.courser.model.contact;


public class MyOrderDetail extends ContractBase {
    public MyOrder order_detail;
}
