/*
 * Opens the photo preview when a post's image grid itself is clicked, and always starts at the
 * first image.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.lorrorex.courser.model.contact.ImageInfo;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.shared.PhotoBrowserFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

import java.util.List;

class PostImageClickListener implements View.OnClickListener {
    final PostImageGridView imageGridView;
    PostImageClickListener(PostImageGridView imageGridView) {
        this.imageGridView = imageGridView;
    }
    @Override
    public void onClick(final View v) {
        CourserApplication.getAnalytics().onEvent("Picture");
        final List<String> imgUrls = imageGridView.getPhotoURLStrs();
        final List<ImageInfo> imgThumburls = imageGridView.getPreviewURLImg();
        // Nothing opens when the grid has no full-size URLs. The thumbnail list is passed on as
        // fetched.
        if (imgUrls != null && imgUrls.size() > 0) {
            PageNavigator.openPhotoPreview(imageGridView.getContext(), imgUrls, imgThumburls, 0);
            // The origin flag is set after the preview is asked to open, marking the title
            // container as where the photo browser was entered from.
            GlobalData.getInstance().setFromFlag(PhotoBrowserFragment.FROM_FLAG_TITLE_CONTAINER);
        }
    }
}
