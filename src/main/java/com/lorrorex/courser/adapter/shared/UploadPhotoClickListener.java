/*
 * Forwards a photo tap to the adapter's listener. The position is fixed at construction, and the
 * listener is read at click time.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

/**
 * 点击照片，把位置交给监听
 */
class UploadPhotoClickListener implements View.OnClickListener {

    final UploadDeletablePhotoAdapter adapter;
    final int position;

    UploadPhotoClickListener(UploadDeletablePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onPhotoClick(position);
        }
    }
}
