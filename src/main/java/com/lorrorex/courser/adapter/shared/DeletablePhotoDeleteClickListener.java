/*
 * Forwards a click on a delete control to the adapter's listener as onDeleteClick, with the row
 * position fixed when the listener was built; a null listener makes the click do nothing.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

/**
 * 点击删除，把位置交给监听
 */
class DeletablePhotoDeleteClickListener implements View.OnClickListener {

    final DeletablePhotoAdapter adapter;
    final int position;

    DeletablePhotoDeleteClickListener(DeletablePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}
