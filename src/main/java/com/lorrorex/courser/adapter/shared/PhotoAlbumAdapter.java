/*
 * Shows a grid of image paths and reports taps through an OnPhotoClickListener. getView inflates
 * the item layout only when no view is recycled and caches the image view in a ViewHolder tag. On
 * every bind it sets a new AlbumPhotoClickListener for this adapter and position, then loads the
 * path with ImageRender.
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

public class PhotoAlbumAdapter extends BaseListAdapter<List<String>> {
	/**
	 * Package-private so classes in this package can reach it. It stays null until setListener is
	 * called.
	 */
	OnPhotoClickListener listener = null;

	public PhotoAlbumAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public String getPhoto(int position) {
		return (items == null) ? null : items.get((position));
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
		// Rebound each time because a recycled view may now show a different position.
		holder.photoImage.setOnClickListener(new AlbumPhotoClickListener(this, position));
		ImageRender.getInstance().setImage(holder.photoImage, getPhoto(position), 0, 0);
		return convertView;
	}

	public void setListener(OnPhotoClickListener listener) {
		this.listener = listener;
	}

	private final class ViewHolder {
		public ImageView photoImage;
	}

	public interface OnPhotoClickListener {
		void onPhotoClick(int position);
	}
}
