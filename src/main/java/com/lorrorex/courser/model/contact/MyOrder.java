/*
 * Order record holding its status, prices, product lines, delivery and voucher data. Orders are
 * identified by the order_id string alone.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MyOrder extends ContractBase {
	
	public int order_status;
	
	public long pay_time;
	
	public String order_id;
	
	// 订单总价
	public int order_price;

	public int total_price;
	
	// 购买商品价格
	public int orig_price;

	public int time_left;

	public List<MerchandiseInfo> products;

	public ExpressInfo express;

	public MyAddressInfo address;

	public String user_note;//用户备注
	
	public String voucher_title;//抵用券标题
	
	public String voucher_desc;//抵用券描述
	
	public int voucher_value;//抵用券价值
	
	public int voucher_id;//如果为0，则未使用抵用券
	
	
	public int accept_live_ticket;//0:不允许看直播，1：允许看直播
	public String live_ticket_name;
    public int live_ticket_price;
	
	// 实体类型
	public static final int ENTITY_TYPE_COURSE = 1;
	/**
	 * Entity type codes; 1 and 4 match the values that IeaguerCourse and LiveCourse declare.
	 */
	public static final int ENTITY_TYPE_LIVE_COURSE = 5;
	public static final int ENTITY_TYPE_SHOPMALL_PRODUCT = 4;
	public static final int ENTITY_TYPE_VIRTUAL_COIN = 6;
	public static final int ENTITY_TYPE_LIVE_COURSE_TICKET = 7;
    public static final int ENTITY_TYPE_YEAR_TICKET = 9;
	
	/**
	 * Needs a non-null order_id on this object. Another MyOrder with the same id string is equal
	 * whatever its other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o != null && o instanceof MyOrder) {
			MyOrder order = (MyOrder)o;
			return this.order_id.equals(order.order_id);
		}
		
		return false;
	}
	
	/**
	 * Sums the character codes of order_id, so "AB" gives 65 + 66 = 131. Equal ids always give
	 * equal sums, as equals requires.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		for (int i = 0; i < order_id.length(); i++) {
			hashCode += order_id.charAt(i);
		}
		return hashCode;
	}

	@Override
	public String toString() {
		return "MyOrder [order_id=" + order_id + ", order_status=" + order_status + ", time_left " + time_left
				+ ", pay_time" + pay_time
				+ "]"
				+ super.toString();
	}
}
