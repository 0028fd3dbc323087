/*
 * Lists the products of a single order, one row per entry in its products list. Each row is bound
 * with the whole order plus its position.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.view.mylexue.MyOrderProductItemView;

/**
 * 
 * 订单详情的商品列表适配器
 * 
 */
public class OrderProductListAdapter extends BaseListAdapter<MyOrder> {

	private MyOrder order; // 订单信息
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getOrder(arg0);
	}

	public OrderProductListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	// 保存数据
	@Override
	public void setData(MyOrder order) {
		this.order = order;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An order with no products list shows no rows.
		return (order == null || order.products == null) ? 0 : order.products.size();
	}

	public MyOrder getOrder(int position) {
		// Returns the whole order for every position, so getItem never gives a single product.
		return order;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderProductItemView rowView;
		if (convertView != null) {
			rowView = (MyOrderProductItemView) convertView;
		} else {
			// Rows are created in code, not inflated from a layout.
			rowView = new MyOrderProductItemView(context);
		}
		rowView.bindOrder(order, position);
		return rowView;
	}


}
