/*
 * Keeps album photos in the inherited items list and shows each one as an ImageView loaded through
 * ImageRender from the photo's url. addPhoto, removePhoto and updatePhotoNote edit that list in
 * place, and each calls notifyDataSetChanged so the view redraws. addPhoto creates the list
 * through setData when none is set yet.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.util.ImageRender;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends BaseListAdapter<List<AlbumPhotoData>> {

	public AlbumPhotoAdapter(Context context) {
		super(context);
	}

	public void addPhoto(AlbumPhotoData data) {
		if (data != null) {
			if (items == null) {
				setData(new ArrayList<AlbumPhotoData>());
			}
			// New photos are inserted at index 0, so the newest comes first.
			items.add(0, data);
			notifyDataSetChanged();
		}
	}

	public void removePhoto(AlbumPhotoData data) {
		if (data != null && items != null && items.size() != 0) {
			// List.remove(Object) drops the first element equal to data by its equals method. If
			// nothing matches, the list is unchanged but the refresh still runs.
			items.remove(data);
			notifyDataSetChanged();
		}
	}

	public void updatePhotoNote(AlbumPhotoData data) {
		if (data == null || items == null || items.size() == 0) {
			return;
		}
		// Matches by photo_id and copies only the note into the first match. Later items with the
		// same id are left alone, and the refresh runs even when nothing matched.
		for (AlbumPhotoData item : items) {
			if (item != null && item.photo_id == data.photo_id) {
				item.note = data.note;
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public AlbumPhotoData getPhoto(int position) {
		// Bounds are not checked here, so position must be below getCount().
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
		ImageView imageView = null;
		if (convertView != null && convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_shared_adapter_imageview, null);
		}
		// A null photo or a null photo field gives a null url, which is still passed to
		// ImageRender together with the transparent color resource.
		String url = (getPhoto(position) != null && getPhoto(position).photo != null) ? getPhoto(position).photo.url : null;
		ImageRender.getInstance().setImage(imageView, url, R.color.transparent);
		return imageView;
	}
}
