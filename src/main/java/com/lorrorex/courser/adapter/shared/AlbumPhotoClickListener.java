/*
 * One listener per photo, holding its position from creation; adapter.listener is read at click
 * time, so it may be set later or left null.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

/**
 * 点击照片，把位置交给监听
 */
class AlbumPhotoClickListener implements View.OnClickListener {

    final PhotoAlbumAdapter adapter;
    final int position;

    AlbumPhotoClickListener(PhotoAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPhotoClick(position);
        }
    }
}
