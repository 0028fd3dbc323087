/*
 * Fills the item rows of a titled page with user profiles, and leaves the first-row view to
 * subclasses. List positions include the two header rows, so profile k sits at position k +
 * HEADER_COUNT.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.teacher.FansItemView;

import java.util.List;

public abstract class FansListAdapter extends TitledPageAdapter<List<UserProfile>> {

	public FansListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int i) {
		return getUserProfile(i);
	}

	public UserProfile getUserProfile(int position) {
		// Header positions 0 and 1 return null, and position 2 maps to items index 0.
		if (items != null && position >= HEADER_COUNT) {
			return items.get(position - HEADER_COUNT);
		} else {
			return null;
		}
	}

	@Override
	protected int getPageCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	protected View getPageView(int position, View convertView) {
		FansItemView view;
		if (convertView != null) {
			view = (FansItemView) convertView;
		} else {
			view = (FansItemView) View.inflate(context, R.layout.view_teacher_fansitemview, null);
		}
		// The second argument is true for the first profile row and the third is true for the last
		// one. With 5 profiles these are positions 2 and 6.
		view.bind(getUserProfile(position), position == HEADER_COUNT,
				position == (getPageCount() - 1 + HEADER_COUNT), false, false);
		return view;
	}

	@Override
	protected abstract View getFirstRowView(View convertView);
}
