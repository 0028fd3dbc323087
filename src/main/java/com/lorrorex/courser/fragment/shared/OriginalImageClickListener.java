/*
 * Handles a tap on a preview image by replacing the current pager page with a view that loads the
 * full-size image from the same URL. It reads the fragment's previewList and currentPosition. It
 * also points photoUri at that URL, so later saves target the original image. Nothing happens when
 * the list, the current item or its url is missing or empty.
 */
package com.lorrorex.courser.fragment.shared;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.widget.ImageBrowserView;

class OriginalImageClickListener implements ImageBrowserView.OnImageClickListener {
    final PhotoBrowserFragment fragment;

    OriginalImageClickListener(PhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(View view) {
        if ((this.fragment.previewList != null) &&
                (this.fragment.previewList.get(this.fragment.currentPosition) != null) &&
                (!TextUtils.isEmpty(this.fragment.previewList.get(this.fragment.currentPosition).url))) {
            // Swap the current page for a view that loads the full-size image
            ImageBrowserView imageBrowserView = new ImageBrowserView(this.fragment.getActivity(), this.fragment.previewList.get(this.fragment.currentPosition).url, true, this.fragment.previewList.get(this.fragment.currentPosition).size);
            imageBrowserView.loadOriginalImage(this.fragment.previewList.get(this.fragment.currentPosition).url);
            this.fragment.photoUri = Uri.parse(this.fragment.previewList.get(this.fragment.currentPosition).url);
            // Removing and then inserting at the same index keeps the list size and every other
            // page position unchanged.
            this.fragment.imageViews.remove(this.fragment.currentPosition);
            this.fragment.imageViews.add(this.fragment.currentPosition, imageBrowserView);
            this.fragment.pagerAdapter.setPages(this.fragment.imageViews);
            // Setting the adapter again makes the pager rebuild its pages, and the next call moves
            // it back to the replaced page.
            this.fragment.viewPager.setAdapter(this.fragment.pagerAdapter);
            this.fragment.viewPager.setCurrentItem(this.fragment.currentPosition, true);
            // The new view gets the fragment's touch listener, so gestures behave as they did on
            // the page it replaced.
            imageBrowserView.setmOnTouchListener(this.fragment.touchListener);
            CourserApplication.getAnalytics().onEvent("ViewOriginalImage");
        }
    }
}
