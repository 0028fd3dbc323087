/*
 * Describes a gift product: count, icon, name, maximum purchase count, price type, id and real
 * price.
 */
package com.lorrorex.courser.model.contact;


public class GiftData extends ContractBase {
    public int gift_count;
    public ImageInfo gift_icon;
    public String gift_name;
    public int max_buy_count;
    public int price_type;
    public int product_id;
    public int real_gift_price;
}
