/*
 * Retry on the album's error view calls loadAlbum on the fragment, requesting the teacher album
 * again without changing any other state.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class AlbumErrorListener implements BaseErrorView.ErrorListener {
    final TeacherPhotoAlbumFragment fragment;

    AlbumErrorListener(TeacherPhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadAlbum();
    }
}
