/*
 * Lists the user's orders and counts down the time left on pending ones. setOrders keeps the
 * caller's list and refreshes the view. updateCountdowns subtracts the elapsed time from each
 * order with status 1, switches an order to status 5 once its time runs out, and refreshes only if
 * some order changed. Rows are MyOrderListItemView instances built in code, not inflated.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.view.mylexue.MyOrderListItemView;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter<MyOrder> {

	private List<MyOrder> orders;
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getOrder(arg0);
	}

	public OrderListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	// 保存数据
	public void setOrders(List<MyOrder> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	public void updateCountdowns(int countdown) {
		// A zero or negative step, or an empty list, changes nothing.
		if (countdown > 0 && orders != null && orders.size() > 0) {
			int i, nSize = orders.size();
			boolean hasUpdated = false;
			for (i = 0; i < nSize; i++) {
				MyOrder order = orders.get(i);
				if (order.order_status == 1) {
					// Example: 30 left and a step of 45 gives -15, which is at or below zero, so
					// the status becomes 5 and the order is not counted down again.
					order.time_left -= countdown;
					if (order.time_left <= 0){
						order.order_status = 5;
					}
					// Set for every status-1 order, even one that has not yet run out, because its
					// shown time changed.
					hasUpdated = true;
				}
			}
			if (hasUpdated){
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	public MyOrder getOrder(int position) {
		return (orders != null && orders.size() > position) ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderListItemView rowView;
		if (convertView != null) {
			rowView = (MyOrderListItemView) convertView;
		} else {
			rowView = new MyOrderListItemView(context);
		}
		rowView.setData(getOrder(position));
		// Only the last row gets true.
		rowView.setDivider(position == getCount() - 1 ? true : false);
		return rowView;
	}

}
