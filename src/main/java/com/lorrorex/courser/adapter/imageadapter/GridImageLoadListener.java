/*
 * While a grid cell's image loads, a default placeholder is shown as the cell's background, and
 * the background is set to transparent when loading completes. A failed or cancelled load changes
 * nothing, so the placeholder stays in place.
 */
package com.lorrorex.courser.adapter.imageadapter;

import android.graphics.Bitmap;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.SquareImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GridImageLoadListener implements ImageLoadingListener {

    final GridImageAdapter adapter;
    final SquareImageView imageView;

    GridImageLoadListener(GridImageAdapter adapter, SquareImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (imageView != null)
            imageView.setBackgroundResource(R.drawable.pic_default_item);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageView != null)
            imageView.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
