package com.lorrorex.courser.activity.myprogress;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrorex.courser.activity.shared.BaseActivity;

/**
 * 我的学习进度：打开 PageNavigator.openMyProgress 传入的 shareUrl 页面。
 */
public class MyProgressActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String shareUrl = getIntent().getStringExtra("shareUrl");
        if (shareUrl != null) {
            webView.loadUrl(shareUrl);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
