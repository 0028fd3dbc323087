/*
 * Lists wallet recharge history entries, one RechargeHistoryItemView per entry. setHistories
 * stores the list by reference and then refreshes the view. Null data shows as an empty list.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyWalletRechargeHistory;
import com.lorrorex.courser.view.mylexue.RechargeHistoryItemView;

import java.util.List;

public class RechargeHistoryListAdapter extends BaseListAdapter<MyWalletRechargeHistory> {


	/**
	 * Kept apart from the base class's data; in this adapter only setHistories assigns it.
	 */
	private List<MyWalletRechargeHistory> histories;
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getHistory(arg0);
	}

	public RechargeHistoryListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	// 保存数据
	public void setHistories(List<MyWalletRechargeHistory> histories) {
		this.histories = histories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return histories == null ? 0 : histories.size();
	}

	public MyWalletRechargeHistory getHistory(int position) {
		// Returns null for a position past the end instead of throwing, e.g. position 2 in a
		// two-entry list.
		return (histories != null && histories.size() > position) ? histories.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeHistoryItemView rowView;
		if (convertView != null) {
			// Any convert view is cast to a history row, since this adapter builds no other row
			// kind.
			rowView = (RechargeHistoryItemView) convertView;
		} else {
			rowView = (RechargeHistoryItemView) View.inflate(context, R.layout.view_recharge_history_itemview, null);
		}
		rowView.setData(getHistory(position));
		return rowView;
	}

}
