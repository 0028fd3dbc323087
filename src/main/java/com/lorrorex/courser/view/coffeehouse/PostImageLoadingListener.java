/*
 * Switches the background of the grid's single-image view while an image loads. It shows a
 * placeholder drawable when loading starts and a transparent background once it completes. Failed
 * and cancelled loads do nothing, so the placeholder stays.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.graphics.Bitmap;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PostImageLoadingListener implements ImageLoadingListener{
    final PostImageGridView imageGridView;
    PostImageLoadingListener(PostImageGridView imageGridView) {
        this.imageGridView = imageGridView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Acts on the grid's oneImageView, not the view argument the loader passes in.
        imageGridView.oneImageView.setBackgroundResource(R.drawable.pic_default_item);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageGridView.oneImageView.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
