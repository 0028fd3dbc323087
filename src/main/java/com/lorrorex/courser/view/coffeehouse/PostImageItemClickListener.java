/*
 * Handles taps on single cells of a post's image grid. Cells holding an ImageInfo open the photo
 * preview at the matching image. Any other cell is handed to the grid's blank-item listener, if
 * one is set.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.shared.PhotoBrowserFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.view.PageNavigator;

import java.util.List;

class PostImageItemClickListener implements AdapterView.OnItemClickListener {
    final PostImageGridView imageGridView;
    PostImageItemClickListener(PostImageGridView imageGridView) {
        this.imageGridView = imageGridView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        CourserApplication.getAnalytics().onEvent("Voice");
        Object o =  parent.getAdapter().getItem(position);
        // The instanceof test also rejects a null item, so null cells take the blank-item path.
        if (o != null && o instanceof ImageInfo) {
            // Maps the grid position to an index into the image data. A negative index opens
            // nothing and does not fall back to the blank-item listener.
            int index = imageGridView.adapter.toDataIndex(position);
            if (index >= 0) {
                final List<String> imgUrls = imageGridView.getPhotoURLStrs();
                if (imgUrls != null && imgUrls.size() > 0) {
                    final List<ImageInfo> imgThumbUrls = imageGridView.getPreviewURLImg();
                    // The preview starts at the mapped data index, not at the raw grid position.
                    PageNavigator.openPhotoPreview(imageGridView.getContext(), imgUrls, imgThumbUrls, index);
                    GlobalData.getInstance().setFromFlag(PhotoBrowserFragment.FROM_FLAG_TITLE_CONTAINER);
                }
            }
        } else if (imageGridView.blankItemClickListener != null) {
            // The blank-item listener receives null as its view argument.
            imageGridView.blankItemClickListener.onClick(null);
        }
    }
}
