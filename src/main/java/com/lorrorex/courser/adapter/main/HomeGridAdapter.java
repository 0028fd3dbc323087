/*
 * Shows EntryItem values as HomeGridItemView cells. While binding position 1, it reports that
 * cell's top and width to the HomeSchemeView through setGuidePosition. The measured flag and
 * gridWidth repeat this report until a positive width has been stored.
 */
package com.lorrorex.courser.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.view.main.HomeGridItemView;
import com.lorrorex.courser.view.main.HomeSchemeView;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

	HomeSchemeView scheme;
	private Context context;
	private List<EntryItem> entries;

	private int gridWidth;
	private int gridTop;

	/**
	 * Cleared once position 1 is bound after a positive width was stored; after that no more
	 * measurements are taken.
	 */
	private boolean measured = true;

	public HomeGridAdapter(Context context, HomeSchemeView scheme) {
		super();
		this.context = context;
		this.scheme = scheme;
	}

	public void setEntries(List<EntryItem> entries) {
		this.entries = entries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int i) {
		return getEntry(i);
	}

	public EntryItem getEntry(int position) {
		// A null list or a position at or past the end gives null, which getView passes on to
		// setData.
		return entries != null && entries.size() > position
				? entries.get(position) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		EntryItem entry = getEntry(i);
		HomeGridItemView gridItemView = null;

		if (view != null) {
			// Cast without a type check, so every recycled view must be a HomeGridItemView.
			gridItemView = (HomeGridItemView) view;
		} else {
			gridItemView = (HomeGridItemView) View.inflate(context,
					R.layout.view_home_grid_item_view, null);
		}

		gridItemView.setData(entry);
		// getTop and getWidth return 0 until the view has been laid out, so every bind of position
		// 1 reports again until a non-zero width is stored. The bind after that clears measured.
		if (measured && i == 1) {
			if (gridWidth > 0) {
				measured = false;
			} else {
				gridTop = gridItemView.getTop();
				gridWidth = gridItemView.getWidth();
				scheme.setGuidePosition(gridTop, gridWidth);
			}
		}
		return gridItemView;
	}

}
