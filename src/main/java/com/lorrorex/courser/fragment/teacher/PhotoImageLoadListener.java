/*
 * Stores each image the browser view finishes loading in the fragment's bitmap cache and enables
 * downloading once the image of the photo on screen has arrived; start and failure events are
 * ignored.
 */
package com.lorrorex.courser.fragment.teacher;

import android.graphics.Bitmap;

import com.lorrorex.courser.view.widget.ImageBrowserView;

class PhotoImageLoadListener implements ImageBrowserView.OnImageLoadListener {
    final TeacherPhotoBrowserFragment fragment;

    PhotoImageLoadListener(TeacherPhotoBrowserFragment teacherPhotoBrowserFragment) {
        fragment = teacherPhotoBrowserFragment;
    }

    @Override
    public void onLoadStart(String url) {

    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap) {
        // The put is made under the cache's own lock, so other code locking on it sees a
        // consistent map.
        synchronized (fragment.bitmapCache) {
            fragment.bitmapCache.put(url, bitmap);
        }
        // Loads of other photos only fill the cache; the download button follows the photo shown.
        if (fragment.currentPhoto != null && fragment.currentPhoto.photo != null
                && fragment.currentPhoto.photo.url.equals(url)) {
            fragment.setDownloadEnabled(true);
        }
    }

    @Override
    public void onLoadFailed(String url) {

    }
}
