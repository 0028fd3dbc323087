/*
 * Feeds a list of album photos to a paging view, one ImageBrowserView per page. setPhotos swaps in
 * the list and notifies, getPhoto bounds-checks the position, and getView turns each photo's url
 * into a new browser view.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.imageadapter.RecyclingPagerAdapter;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.view.widget.ImageBrowserView;

import java.util.List;

/**
 * 相册照片浏览：每页一个可缩放的 ImageBrowserView
 */
public class PhotoPagerAdapter extends RecyclingPagerAdapter {

    private final Context context;
    private List<AlbumPhotoData> photos;
    private ImageBrowserView.OnImageLoadListener imageLoadListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<AlbumPhotoData> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnImageLoadListener(ImageBrowserView.OnImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

    public AlbumPhotoData getPhoto(int position) {
        // A null list or any position outside 0..size-1 gives null instead of throwing; with three
        // photos, positions -1 and 3 both give null.
        return photos != null && position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        AlbumPhotoData photo = getPhoto(position);
        // A missing photo, or a photo whose photo field is null, passes a null url on to setImage.
        String url = photo != null && photo.photo != null ? photo.photo.url : null;
        ImageBrowserView view = new ImageBrowserView(context);
        // The listener is handed over by value, so one set later through setOnImageLoadListener
        // reaches only pages built after that.
        view.setListener(imageLoadListener);
        view.setImage(url);
        return view;
    }
}
