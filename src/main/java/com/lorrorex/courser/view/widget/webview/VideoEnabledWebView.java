/*
 * A WebView subclass that adds no state or behaviour. Each of its three constructors passes its
 * arguments straight to WebView, so it can be created in code or inflated from XML, with or
 * without a default style.
 */
package com.lorrorex.courser.view.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 支持 HTML5 视频全屏的 WebView，全屏由 VideoWebChromeClient 处理
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
