/*
 * Implements VideoWebChromeClient.FullscreenCallback by setting the activity's headBar visibility.
 * Each call sets the state outright, so repeated enter or exit calls give the same result.
 */
package com.lorrorex.courser.activity.mylexue;

import android.view.View;

import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;

/**
 * 视频全屏时隐藏头部，退出全屏后恢复。
 */
class InvitedCustomViewListener implements VideoWebChromeClient.FullscreenCallback {
    final InvitedWebViewActivity activity;

    InvitedCustomViewListener(InvitedWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnterFullscreen() {
        activity.headBar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoExitFullscreen() {
        activity.headBar.setVisibility(View.VISIBLE);
    }
}
