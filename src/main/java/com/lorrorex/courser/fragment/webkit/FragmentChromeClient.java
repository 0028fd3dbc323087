/*
 * Passes its views to VideoWebChromeClient unchanged and adds only title handling for
 * CustomWebViewFragment. A title reported by the page reaches the head bar only when the opening
 * intent carried no TITLE_EXTRA.
 */
package com.lorrorex.courser.fragment.webkit;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.webview.VideoEnabledWebView;
import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;

/**
 * Video full screen is handled by VideoWebChromeClient; a page title is shown in the head bar
 * when the opener gave none.
 */
class FragmentChromeClient extends VideoWebChromeClient {
    final CustomWebViewFragment fragment;

    FragmentChromeClient(CustomWebViewFragment fragment, View nonVideoView, ViewGroup fullVideoView,
                         HeadBar headBar, VideoEnabledWebView webView) {
        super(nonVideoView, fullVideoView, headBar, webView);
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Returns early when there is no head bar, the title is null or empty, or there is no host
        // activity, because the intent extra is read from that activity.
        if (fragment.headBar == null || TextUtils.isEmpty(title) || fragment.getHostActivity() == null) {
            return;
        }
        // TITLE_EXTRA is read again on every title callback. For example, a given "Help" stays in
        // the head bar even after the page reports its own title.
        String givenTitle = fragment.getHostActivity().getIntent().getStringExtra(CustomWebViewFragment.TITLE_EXTRA);
        if (TextUtils.isEmpty(givenTitle)) {
            fragment.headBar.setTitle(title);
        }
    }
}
