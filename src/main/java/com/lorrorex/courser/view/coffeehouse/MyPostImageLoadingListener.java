/*
 * Swaps the background behind a message row's replied image while Universal Image Loader fetches
 * it. It shows a default picture placeholder at start and turns transparent once the bitmap
 * arrives.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.graphics.Bitmap;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MyPostImageLoadingListener implements ImageLoadingListener {
    final MyPostMessageItemView messageItemView;

    MyPostImageLoadingListener(MyPostMessageItemView messageItemView) {
        this.messageItemView = messageItemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        messageItemView.repliedImage.setBackgroundResource(R.drawable.pic_default_item);
    }

    /**
     * Failure and cancel leave the placeholder background showing.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        messageItemView.repliedImage.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
