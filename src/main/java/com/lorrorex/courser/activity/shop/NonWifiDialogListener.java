/*
 * Dialog listener that holds the video path to play: only the Ok button starts playback, and any
 * other button does nothing.
 */
package com.lorrorex.courser.activity.shop;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 非 WiFi 播放提示：确定后播放商品视频
 */
class NonWifiDialogListener implements CustomDialog.CustomDialogListener {
    final ProductDetailActivity activity;
    /**
     * Fixed when the listener is built, so Ok plays the video the dialog was shown for.
     */
    final String videoPath;

    NonWifiDialogListener(ProductDetailActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            activity.playVideo(videoPath);
        }
    }
}
