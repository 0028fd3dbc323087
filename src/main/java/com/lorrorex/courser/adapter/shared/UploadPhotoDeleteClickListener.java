/*
 * Forwards a delete tap to the adapter's listener. The position is fixed at construction, and the
 * listener is read at click time.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

/**
 * 点击删除，把位置交给监听
 */
class UploadPhotoDeleteClickListener implements View.OnClickListener {

    final UploadDeletablePhotoAdapter adapter;
    final int position;

    UploadPhotoDeleteClickListener(UploadDeletablePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}
