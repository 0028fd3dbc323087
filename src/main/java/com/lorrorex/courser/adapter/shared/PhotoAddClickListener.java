/*
 * Forwards a click on the add control to the PhotoPickerAdapter's listener as onAddClick, with the
 * position fixed at construction; a null listener makes the click do nothing.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

/**
 * 点击添加，把位置交给监听
 */
class PhotoAddClickListener implements View.OnClickListener {

    final PhotoPickerAdapter adapter;
    final int position;

    PhotoAddClickListener(PhotoPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddClick(position);
        }
    }
}
