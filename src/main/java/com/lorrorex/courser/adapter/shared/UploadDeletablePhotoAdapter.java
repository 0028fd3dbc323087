package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ImageRender;

import java.util.List;

public class UploadDeletablePhotoAdapter extends BaseListAdapter<List<String>> {
	
	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	PhotoActionListener listener = null;

	public UploadDeletablePhotoAdapter(Context context) {
		super(context);
	}


	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	public String getPhoto(int position) {
		return null == data ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row caches its image and delete views in a ViewHolder set as
		// its tag, and a reused row reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_shared_upload_deletable_photoalbum_itemview, null);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo_imageview);
			holder.deleteContainer = convertView.findViewById(R.id.delete_btn_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Listeners are rebuilt on every bind because a recycled row may now show a different
		// position.
		holder.photoView.setOnClickListener( new UploadPhotoClickListener(this, position) );
		holder.deleteContainer.setOnClickListener( new UploadPhotoDeleteClickListener(this, position) );
		
		String photoUrl = getPhoto(position);
		
		if ( !photoUrl.startsWith("file://") ) {
			photoUrl = "file://" + photoUrl;
		}
		
		ImageRender.getInstance().setImage(holder.photoView, photoUrl, 0, 0);
		
		
		
		return convertView;
	}
	
	public void setListener(PhotoActionListener listener) {
		this.listener = listener;
	}
	
	private final class ViewHolder{
		public ImageView photoView;
		public View deleteContainer;

	}
	
	/**
	 * Callback for photo taps and delete taps, each given the row position.
	 */
	public interface PhotoActionListener {
		public void onPhotoClick(int position);
		public void onDeleteClick(int position);
	} 

}
