/*
 * Displays image paths in a grid with cached item views, and exposes sizing values for the grid.
 * itemHeight starts from a dimension resource and can be replaced through setItemHeight.
 * getVerticalSpace reads its resource on each call. getView uses neither value and only loads the
 * image.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ImageRender;

import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<List<String>> {
	private int itemHeight;

	public PhotoGridAdapter(Context context) {
		super(context);
		// getDimensionPixelSize converts the dimension to whole pixels.
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.photo_album_item_view_height);
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public String getPhoto(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public Object getItem(int i) {
		return getPhoto(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_shared_photoalbum_itemview, null);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Calls the three-argument setImage with 0 as the last value.
		ImageRender.getInstance().setImage(holder.photoImage, getPhoto(position), 0);
		return convertView;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getVerticalSpace() {
		return context.getResources().getDimensionPixelSize(R.dimen.photo_album_item_vertical_space);
	}

	private final class ViewHolder {
		public ImageView photoImage;
	}
}
