/*
 * Runs a RecyclerView of picked photo paths followed by one add-button cell. After setPhotos or
 * addPhoto the list ends with an empty-string placeholder. setPhotos drops empty strings and then
 * appends the placeholder; addPhoto removes the last entry, appends the new path, then appends a
 * fresh placeholder. getItemViewType maps the placeholder to type 1 and other paths to type 0, and
 * createPhotoViewHolder inflates the matching layout. bindPhotoViewHolder wires click listeners
 * that report the position to the OnPhotoActionListener.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Package-private so PhotoClickListener can call it when a cell is tapped.
	 */
	OnPhotoActionListener listener = null;

	private Context context;
	private List<String> photoPaths = null;

	/**
	 * One holder class serves both cell types, and only the fields for its own layout are set.
	 * photoImage and deleteButtonContainer stay null in add-button holders, and addButtonLayout
	 * stays null in photo holders.
	 */
	public static class PhotoViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView photoImage;
		ImageView deleteButtonContainer;
		RelativeLayout addButtonLayout;

		public PhotoViewHolder(View itemView) {
			super(itemView);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createPhotoViewHolder returns only PhotoViewHolder instances.
		bindPhotoViewHolder((PhotoViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createPhotoViewHolder(viewGroup, viewType);
	}

	public PhotoPickerAdapter(Context context) {
		// Starts empty and without the placeholder, so the add cell appears only after setPhotos
		// or addPhoto.
		photoPaths = new ArrayList<>();
		this.context = context;
	}

	public void setPhotos(List<String> photoPaths) {
		if (photoPaths != null) {
			if (photoPaths.size() > 0) {
				for (int j = 0; j < photoPaths.size(); j++) {
					// Decrementing j after a removal rechecks the same index, so runs of empty
					// strings are all dropped, e.g. ["a","","","b"] becomes ["a","b"].
					if (photoPaths.get(j).equals("")) {
						photoPaths.remove(j--);
					}
				}
			}
		}
		// Stores the caller's list itself, so the later placeholder and photo edits also change
		// that caller's list.
		this.photoPaths = photoPaths;
		this.photoPaths.add("");// 占位，用于添加按钮
		notifyDataSetChanged();
	}

	public void addPhoto(String photoPath) {
		if (photoPaths != null && photoPaths.size() > 0) {
			// Treats the last element as the placeholder. Removing it and adding it back keeps the
			// new photo ahead of the add cell.
			photoPaths.remove(photoPaths.size() - 1);
		}
		this.photoPaths.add(photoPath);
		this.photoPaths.add("");// 占位，用于添加按钮
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end get type -1, which createPhotoViewHolder handles the same way as
		// the add button.
		if (photoPaths.size() - 1 < position) {
			return -1;
		}
		if (photoPaths != null && photoPaths.get(position).equals("")) {
			return 1;
		} else {
			return 0;
		}
	}

	public PhotoViewHolder createPhotoViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.view_feedback_photo_itemview, viewGroup, false);
			PhotoViewHolder photoHolder = new PhotoViewHolder(view);
			photoHolder.photoImage = (SimpleDraweeView) view.findViewById(R.id.photo_imageview);
			photoHolder.deleteButtonContainer = (ImageView) view.findViewById(R.id.delete_btn_container);
			return photoHolder;
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.view_photo_add_button, viewGroup, false);
			PhotoViewHolder photoHolder = new PhotoViewHolder(view);
			photoHolder.addButtonLayout = (RelativeLayout) view.findViewById(R.id.add_photo_layout);
			return photoHolder;
		}

	}

	public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			holder.photoImage.setOnClickListener(new PhotoClickListener(this, position));
			holder.deleteButtonContainer.setOnClickListener(new PhotoDeleteClickListener(this, position));
			String photoPath = photoPaths.get(position);
			if (!photoPath.startsWith("file://")) {
				photoPath = "file://" + photoPath;
			}
			holder.photoImage.setImageURI(photoPath);
		} else {
			holder.addButtonLayout.setOnClickListener(new PhotoAddClickListener(this, position));
			// A size of 4 is three photos plus the placeholder, so the add button is hidden once
			// three photos are picked.
			if (photoPaths.size() == 4) {
				holder.addButtonLayout.setVisibility(View.GONE);
			} else {
				holder.addButtonLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public int getItemCount() {
		return (photoPaths == null) ? 0 : photoPaths.size();
	}

	public void setListener(OnPhotoActionListener listener) {
		this.listener = listener;
	}

	public interface OnPhotoActionListener {
		void onPhotoClick(int position);

		void onDeleteClick(int position);

		void onAddClick(int position);
	}
}
