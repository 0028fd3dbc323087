package com.lorrorex.courser.activity.albumphotopicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoPickerConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点照片墙里的一张照片：从这张开始浏览整个相册，可在浏览页勾选
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPhotoWallActivity activity;

    PhotoItemClickListener(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.photoList.size()) {
            return;
        }
        Intent intent = new Intent(activity, PhotoBrowserActivity.class);
        intent.putExtra("photolist", (Serializable) new ArrayList<>(activity.photoList));
        intent.putExtra("browsermode", 0);
        intent.putExtra("photoindex", position);
        intent.putExtra("maxselectphotonum", PhotoPickerConfig.maxSelectNum);
        intent.putExtra("photo_upload_type", GlobalData.getInstance().isSelectUploadTypeBool());
        intent.putExtra("photo_show_type", activity.getIntent().getBooleanExtra("photo_show_type", true));
        activity.startActivityForResult(intent, AlbumPhotoWallActivity.REQUEST_BROWSE);
    }
}
