/*
 * Lists plain strings in SimpleItemView rows, reusing a passed-in view or inflating a new one.
 * Each row gets its text, a flag saying whether it is the last row, and the value of
 * shouldShowDivider. Subclasses can override shouldShowDivider to turn the divider off.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.shared.SimpleItemView;

import java.util.List;

public class SimpleTextAdapter extends BaseListAdapter<List<String>> {

	private Context context;

	public SimpleTextAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public String getText(int position) {
		// Returns null for indexes at or past the end. Negative indexes are not checked.
		return (items != null && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public Object getItem(int i) {
		return getText(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		SimpleItemView itemView;
		if (view != null) {
			itemView = (SimpleItemView) view;
		} else {
			itemView = (SimpleItemView) View.inflate(context, R.layout.view_shared_simpleitemview, null);
		}
		itemView.setData(getText(i));
		// True only for the last row, e.g. row index 4 of 5.
		itemView.setDivider(getCount() == i + 1);
		itemView.setShowDivider(shouldShowDivider());
		return itemView;
	}

	protected boolean shouldShowDivider() {
		return true;
	}

}
