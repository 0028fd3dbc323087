/*
 * Handles a tap on a photo in the wall by asking the adapter to toggle that photo's selection.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点照片墙里的一张照片：勾选或取消勾选它，并更新完成按钮；已达上限时由适配器通知页面提示
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPhotoWallActivity activity;

    PhotoItemClickListener(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // refreshSelection runs only when toggleSelection returns true, so a tap the adapter
        // refuses leaves the done button unchanged.
        if (activity.photoAdapter.toggleSelection(position)) {
            activity.refreshSelection();
        }
    }
}
