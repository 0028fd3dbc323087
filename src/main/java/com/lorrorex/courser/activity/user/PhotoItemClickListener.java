package com.lorrorex.courser.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.AlbumPhotoData;

import java.util.List;

/**
 * 点击照片：从该张开始浏览自己的相册（可编辑、删除）。
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final UserPhotosActivity activity;

    PhotoItemClickListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's own list: the browser removes a deleted photo from it, and the grid shows that.
        List<AlbumPhotoData> photos = activity.adapter.getData();
        if (photos != null && position >= 0 && position < photos.size()) {
            activity.openPhotoBrowser(activity, photos, position, true);
        }
    }
}
