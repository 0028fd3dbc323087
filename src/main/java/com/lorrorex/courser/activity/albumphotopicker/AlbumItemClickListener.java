/*
 * Handles a tap on a row of the album list: it opens the photo wall with that album's photos and
 * closes the list, so going back from the wall does not return to it.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.view.widget.albumphotopicker.Album;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;

import java.util.ArrayList;

/**
 * 选中一个相册：带着这个相册的照片回到照片墙（内部跳转，保留已选的照片）
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumListActivity activity;

    AlbumItemClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps made before albumList is set or at a position outside it.
        if (activity.albumList == null || position < 0 || position >= activity.albumList.size()) {
            return;
        }
        Album album = activity.albumList.get(position);
        Intent intent = new Intent(activity, AlbumPhotoWallActivity.class);
        // Copied into an ArrayList, which putExtra accepts as a Serializable.
        intent.putExtra("photolist", new ArrayList<PhotoItem>(album.photos));
        intent.putExtra("jumpfrominternal", true);
        // Passes on the current display mode so the wall opens in the same mode.
        intent.putExtra("photo_show_type", activity.photoShowType);
        activity.startActivity(intent);
        activity.finish();
    }
}
