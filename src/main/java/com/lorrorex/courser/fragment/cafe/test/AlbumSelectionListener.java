/*
 * Handles taps on the album's photo grid for AddPhotoAlbumViewFragment, reading and editing the
 * fragment's shared photoUrls list directly.
 */
package com.lorrorex.courser.fragment.cafe.test;

import com.lorrorex.courser.adapter.shared.DeletablePhotoAdapter;
import com.lorrorex.courser.view.PageNavigator;

/**
 * A tapped photo opens the preview; the delete mark removes the photo from the album.
 */
class AlbumSelectionListener implements DeletablePhotoAdapter.OnDeletableActionListener {
    final AddPhotoAlbumViewFragment fragment;

    AlbumSelectionListener(AddPhotoAlbumViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(int position) {
        PageNavigator.openPhotoPreview(fragment.getHostActivity(), fragment.photoUrls, null, position);
    }

    @Override
    public void onDeleteClick(int position) {
        // Positions outside the list are ignored, so a stale tap cannot make remove throw; with 3
        // photos only positions 0 to 2 remove one.
        if (position >= 0 && position < fragment.photoUrls.size()) {
            fragment.photoUrls.remove(position);
            fragment.adapter.setData(fragment.photoUrls);
            fragment.refreshData();
        }
    }
}
