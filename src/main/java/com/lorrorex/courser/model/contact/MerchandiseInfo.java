/*
 * One product line of an order, as listed in MyOrder.products, with its prices, quantity and
 * review flag.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MerchandiseInfo {

	public int product_id;
	public int entity_type;//实体类型
	public int need_address;//是否需要地址
	public String product_name;
	public ImageInfo product_cover;
	public List<String> subject_short_name;
	public int orig_price;
	public int real_price;
	public int count;
	public int commented;//1：已评论；0：未评论

}
