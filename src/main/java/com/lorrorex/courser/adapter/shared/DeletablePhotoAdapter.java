/*
 * Shows a grid of local image paths, each with a delete button, and forwards taps to an
 * OnDeletableActionListener set through setListener. getView inflates the item layout only when no
 * view is recycled, and caches the image and delete views in a ViewHolder stored as the tag. On
 * every bind it attaches fresh DeletablePhotoClickListener and DeletablePhotoDeleteClickListener
 * objects that carry this adapter and the current position.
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

public class DeletablePhotoAdapter extends BaseListAdapter<List<String>> {
	/**
	 * Package-private, so classes in this package can read it. It stays null until setListener is
	 * called.
	 */
	OnDeletableActionListener listener = null;

	public DeletablePhotoAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.view_shared_deletable_photoalbum_itemview, null);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_imageview);
			holder.deleteButton = convertView.findViewById(R.id.delete_btn_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on each bind because a recycled view may now stand for a
		// different position.
		holder.photoImage.setOnClickListener(new DeletablePhotoClickListener(this, position));
		holder.deleteButton.setOnClickListener(new DeletablePhotoDeleteClickListener(this, position));
		String imagePath = getPhoto(position);
		if (!imagePath.startsWith("file://")) {
			imagePath = "file://" + imagePath;
		}
		ImageRender.getInstance().setImage(holder.photoImage, imagePath, 0, 0);
		return convertView;
	}

	public void setListener(OnDeletableActionListener listener) {
		this.listener = listener;
	}

	private final class ViewHolder {
		public ImageView photoImage;
		public View deleteButton;
	}

	public interface OnDeletableActionListener {
		void onPhotoClick(int position);

		void onDeleteClick(int position);
	}
}
