/*
 * Cancel listener for the share-image progress dialog. It cancels the ImageLoader display tasks on
 * both the cover and content image views and clears both loading flags.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户取消等待分享图片：停止图片加载。
 */
class InvitedProgressCancelListener implements DialogInterface.OnCancelListener {
    final InvitedWebViewActivity activity;

    InvitedProgressCancelListener(InvitedWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ImageLoader.getInstance().cancelDisplayTask(activity.coverImageView);
        ImageLoader.getInstance().cancelDisplayTask(activity.contentImageView);
        activity.coverLoading = false;
        activity.contentLoading = false;
    }
}
