/*
 * Passes a tap on the add-photo tile of AddPhotoAlbumView straight to the upload fragment; the
 * listener keeps no state of its own.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.AddPhotoAlbumView;

class AlbumAddListener implements AddPhotoAlbumView.AddPhotoClickListener {
    final WebUploadFileFragment fragment;

    AlbumAddListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.lorrorex.courser.view.widget.AddPhotoAlbumView.AddPhotoClickListener#onAddPhotoClick()
     */
    @Override
    public void onAddPhotoClick() {
        // All selection logic lives in the fragment's onImageSelectClicked.
        fragment.onImageSelectClicked();
    }
}
