/*
 * Keeps the photo browser's state in step with the pager: each newly selected page updates the
 * fragment's position, the position stored in GlobalData, the title and photoUri.
 */
package com.lorrorex.courser.fragment.shared;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.widget.ImageBrowserView;

class PhotoPageChangeListener implements  ViewPager.OnPageChangeListener{

    final PhotoBrowserFragment fragment;

    PhotoPageChangeListener(PhotoBrowserFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPosition = position;
        GlobalData.getInstance().setPhotoPosition(fragment.currentPosition);
        fragment.updateTitle();
        // The cast relies on every page being an ImageBrowserView, as initViews builds them;
        // photoUri keeps its previous value when that page has no image URL.
        ImageBrowserView imageBrowserView = (ImageBrowserView)fragment.imageViews.get(fragment.currentPosition);
        if(!TextUtils.isEmpty(imageBrowserView.getImageUrl())){
            fragment.photoUri = Uri.parse(imageBrowserView.getImageUrl());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
