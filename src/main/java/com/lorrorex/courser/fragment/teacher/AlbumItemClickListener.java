/*
 * Turns a tapped album position into a photo browser launch at that index.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.AlbumPhotoDataContainer;
import com.lorrorex.courser.view.PageNavigator;

/**
 * A tapped photo opens the teacher's photo browser at that photo.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherPhotoAlbumFragment fragment;

    AlbumItemClickListener(TeacherPhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made before the teacher is loaded are ignored.
        if (fragment.teacher == null) {
            return;
        }
        AlbumPhotoDataContainer container = fragment.teacher.getAlbumPhotos();
        // The container, its photo list and the index are each checked, so a position past the end
        // opens nothing; for example, position 5 with 5 photos.
        if (container != null && container.photos != null && position < container.photos.size()) {
            PageNavigator.openTeacherPhotoBrowser(fragment.getHostActivity(), container.photos, position, false);
        }
    }
}
