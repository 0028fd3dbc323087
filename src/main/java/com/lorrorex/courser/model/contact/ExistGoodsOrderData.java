/*
 * Holds the id of an existing goods order.
 */
package com.lorrorex.courser.model.contact;


public class ExistGoodsOrderData extends ContractBase {
    public String exist_order_id;
}
