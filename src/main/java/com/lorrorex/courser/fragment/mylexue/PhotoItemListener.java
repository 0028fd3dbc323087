/*
 * Handles taps on the selected-photo grid of the upload fragment. A photo tap copies the
 * fragment's selected paths into PhotoItem objects and opens PhotoBrowserActivity at the tapped
 * index. The browser's result comes back to the fragment under REQUEST_BROWSE. A delete tap
 * removes the entry at that position from both the path list and the original-flag list, then
 * refreshes the fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Intent;

import com.lorrorex.courser.activity.albumphotopicker.PhotoBrowserActivity;
import com.lorrorex.courser.adapter.shared.UploadDeletablePhotoAdapter;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的点击与删除监听器
 */
class PhotoItemListener implements UploadDeletablePhotoAdapter.PhotoActionListener {
    final WebUploadFileFragment fragment;

    PhotoItemListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*点击图片监听器*/
    @Override
    public void onPhotoClick(int position) {
        // A fresh list is built on each tap with every item marked selected, so the browser starts
        // with all current photos chosen.
        List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        for (int index = 0; index < fragment.selectedPhotoPaths.size(); index++) {
            PhotoItem item = new PhotoItem();
            item.path = fragment.selectedPhotoPaths.get(index);
            item.selected = true;
            photoItems.add(item);
        }
        Intent intent = new Intent(fragment.getActivity(), PhotoBrowserActivity.class);
        // ArrayList is Serializable, so the cast holds; photoindex is the tapped position, so
        // tapping the third photo opens the browser at index 2.
        intent.putExtra("photolist", (Serializable) photoItems);
        intent.putExtra("browsermode", 2);
        intent.putExtra("photoindex", position);
        // REQUEST_BROWSE is what the fragment gets back with the browser's result.
        fragment.startActivityForResult(intent, WebUploadFileFragment.REQUEST_BROWSE);
    }

    /* (non-Javadoc)
     * @see com.lorrorex.courser.adapter.shared.UploadDeletablePhotoAdapter.PhotoActionListener#onDeleteClick(int)
     * 删除图片监听器
     */
    @Override
    public void onDeleteClick(int position) {
        // Each list is checked against its own size, so a position past the end of one list leaves
        // that list unchanged while the other list still loses its entry.
        if (position < fragment.selectedPhotoPaths.size()) {
            fragment.selectedPhotoPaths.remove(position);
        }
        if (position < fragment.photoOriginalFlags.size()) {
            fragment.photoOriginalFlags.remove(position);
        }
        // refreshData runs after both removals, so the grid redraws from the shortened lists.
        fragment.refreshData();
    }
}
