/*
 * Reports page-load errors of the invitation web view to the activity. pendingFlag is cleared when
 * a page starts, set when an error arrives, and passed to updateErrorVisibility when the page
 * finishes, so its value reflects errors since the last page start.
 */
package com.lorrorex.courser.activity.mylexue;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InvitedWebViewClient extends WebViewClient {
    final InvitedWebViewActivity activity;

    InvitedWebViewClient(InvitedWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updateErrorVisibility(view, url, activity.pendingFlag);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.pendingFlag = true;
        activity.showError();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.pendingFlag = false;
    }
}
