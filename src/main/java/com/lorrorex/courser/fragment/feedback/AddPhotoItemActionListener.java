/*
 * Forwards a tap on the album view's add-photo entry to the fragment's picture handler. It keeps
 * no state of its own.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.view.widget.AddPhotoAlbumView;

class AddPhotoItemActionListener implements AddPhotoAlbumView.AddPhotoClickListener {
    final FeedbackFragment fragment;

    AddPhotoItemActionListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddPhotoClick() {
        fragment.onAddPictureClicked();
    }
}
