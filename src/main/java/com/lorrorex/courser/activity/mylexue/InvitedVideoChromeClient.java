/*
 * WebChromeClient for the invite page, built on VideoWebChromeClient, which receives the web view,
 * the fullscreen container and the head bar; this subclass only adds title handling.
 */
package com.lorrorex.courser.activity.mylexue;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.webview.VideoEnabledWebView;
import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;

/**
 * 邀请页的 ChromeClient：视频全屏由 VideoWebChromeClient 处理，页面标题显示在头部。
 */
class InvitedVideoChromeClient extends VideoWebChromeClient {
    final InvitedWebViewActivity activity;

    InvitedVideoChromeClient(InvitedWebViewActivity activity, WebView webView, ViewGroup fullVideoContainer, HeadBar headBar) {
        // The web view is passed as a VideoEnabledWebView only when it is one; otherwise the last
        // argument is null.
        super((View) webView, fullVideoContainer, headBar,
                webView instanceof VideoEnabledWebView ? (VideoEnabledWebView) webView : null);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Empty titles are skipped, so the bar keeps its current text.
        if (activity.headBar != null && !TextUtils.isEmpty(title)) {
            activity.headBar.setTitle(title);
        }
    }
}
