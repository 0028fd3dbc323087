/*
 * Feeds a list of video items, building a small thumbnail for each row from the video's file path
 * every time the row is bound. Rows reuse inflated layouts through a ViewHolder kept in the view's
 * tag. When no thumbnail can be made, the row shows a default drawable instead. The list given to
 * the constructor is kept by reference, so the count and the items follow that list.
 */
package com.lorrorex.courser.adapter.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频缩略图adapter
 * 
 */
public class VideoThumbnailAdapter extends BaseAdapter {

	final String tag = getClass().getSimpleName();

	private List<VideoBean> videos;

	public Map<String, String> urlCache = new HashMap<String, String>();

	private Activity activity;

	public VideoThumbnailAdapter(Activity activity, List<VideoBean> videos) {
		super();
		this.activity = activity;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return videos != null ? videos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return videos != null ? videos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_album_photo_wall_item, null);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.selectedImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = videos.get(position).getVoiceurl();
		holder.thumbnailView.setTag(url);

		// Built on every bind as a 100 by 100 pixel image, using the micro thumbnail kind.
		Bitmap thumbnail = createThumbnail(url, 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND);
		if (thumbnail != null) {
			// CENTER_CROP fills the square with the real frame. The fallback drawable uses
			// CENTER_INSIDE so it is not cropped.
			holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.thumbnailView.setImageBitmap(thumbnail);
		} else {
			holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.thumbnailView.setImageResource(R.drawable.pic_default_item);
		}
		return convertView;
	}

	/**
	 * 获取视频缩略图
	 */
	private Bitmap createThumbnail(String uri, int width, int height, int kind) {
		// Decodes a frame with createVideoThumbnail, then crops and scales it to width by height.
		// OPTIONS_RECYCLE_INPUT lets the intermediate frame be recycled. A video that can't be
		// read gives a null frame, and extractThumbnail passes the null through; that null is what
		// makes getView fall back to the default image.
		return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(uri, kind), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Holds the two image views found in an inflated row, so reused rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView thumbnailView;
		private ImageView selectedView;

	}
}
