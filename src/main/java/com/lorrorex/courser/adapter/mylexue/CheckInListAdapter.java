/*
 * Shows a list of check-in records, one CheckInItemView per entry. setCheckIns keeps the caller's
 * list by reference and refreshes the view. Unlike most adapters here, it extends BaseAdapter
 * directly and keeps its own context.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CheckInData;
import com.lorrorex.courser.view.mylexue.CheckInItemView;

import java.util.List;

public class CheckInListAdapter extends BaseAdapter {

	private List<CheckInData> checkIns;
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getCheckIn(arg0);
	}

	public CheckInListAdapter(Context context) {
		this.context = context;
	}

	// 保存数据
	public void setCheckIns(List<CheckInData> checkIns) {
		this.checkIns = checkIns;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return checkIns == null ? 0 : checkIns.size();
	}

	public CheckInData getCheckIn(int position) {
		// Only a null list is guarded; positions come from the list view and stay below getCount.
		return (checkIns == null) ? null : checkIns.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckInItemView rowView;
		if (convertView != null) {
			// Any convert view is taken to be a check-in row, since this adapter builds no other
			// kind.
			rowView = (CheckInItemView) convertView;
		} else {
			rowView = (CheckInItemView) View.inflate(context, R.layout.view_check_in_item_view, null);
		}
		rowView.setData(getCheckIn(position));
		return rowView;
	}

}
