/*
 * Photo grid actions for the feedback page.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.adapter.shared.DeletablePhotoAdapter;

/**
 * 点击图片重新打开相册选择；点击删除移除该图片。
 */
class PhotoAdapterListener implements DeletablePhotoAdapter.OnDeletableActionListener {
    final FeedbackFragment fragment;

    PhotoAdapterListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(int position) {
        // The clicked position is ignored; tapping any photo reopens the album picker.
        fragment.openAlbumPicker();
    }

    @Override
    public void onDeleteClick(int position) {
        // Out-of-range positions are ignored rather than throwing. For example, 3 in a list of
        // three does nothing.
        if (position >= 0 && position < fragment.selectedPhotoPaths.size()) {
            fragment.selectedPhotoPaths.remove(position);
            fragment.refreshData();
        }
    }
}
