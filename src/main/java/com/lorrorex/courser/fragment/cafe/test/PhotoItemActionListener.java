/*
 * Connects the add cell of AddPhotoAlbumViewFragment's album view to the user photo picker page,
 * which is opened from the fragment's host activity.
 */
package com.lorrorex.courser.fragment.cafe.test;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.AddPhotoAlbumView;

/**
 * The add cell opens the photo picker for the album.
 */
class PhotoItemActionListener implements AddPhotoAlbumView.AddPhotoClickListener {
    final AddPhotoAlbumViewFragment fragment;

    PhotoItemActionListener(AddPhotoAlbumViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddPhotoClick() {
        PageNavigator.openUserPhotos(fragment.getHostActivity());
    }
}
