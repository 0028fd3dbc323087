/*
 * Reports page start, finish and errors to the fragment's error overlay and decides what each link
 * does. pageFailed is cleared in onPageStarted, set in onReceivedError and read in onPageFinished,
 * so an error keeps the overlay visible. Each link is intercepted: buy links open the order
 * screen, a profile request is answered through JavaScript, APK links go to the system,
 * lexuegaokao links go to SchemeFactory, and others load here with version and channel parameters.
 */
package com.lorrorex.courser.fragment.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.view.PageNavigator;

class FragmentWebViewClient extends WebViewClient {
    final CustomWebViewFragment fragment;

    FragmentWebViewClient (CustomWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        fragment.hideErrorAfterLoad(view, url, fragment.pageFailed);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description, final String failingUrl) {
        fragment.pageFailed = true;
        fragment.showErrorView();
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        fragment.pageFailed = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Buy links carry productID, productName and expansion query parameters, which are passed
        // to the order screen as a "productGoods" order.
        if (url.startsWith("buy")) {
            String productID = Uri.parse(url).getQueryParameter("productID");
            String productName = Uri.parse(url).getQueryParameter("productName");
            String expansion = Uri.parse(url).getQueryParameter("expansion");
            PageNavigator.openOrderPayExpansion(fragment.getHostActivity(), null,
                    productName, null, "productGoods",
                    productID,  expansion);
        } else if (url.startsWith("data://userprofile")) {
            // The profile is sent only when the current page's host matches the host of the
            // fragment's url; if either URL is null or the hosts differ, the request is dropped.
            if (view.getUrl() == null || fragment.url == null
                    || !TextUtils.equals(Uri.parse(view.getUrl()).getHost(),
                    Uri.parse(fragment.url).getHost())) {
                return true;
            }
            Gson gson = new Gson();
            // The profile is serialized to JSON and then serialized again as a JSON string, so
            // getUserProfile receives an escaped string literal rather than an object.
            String mJSEvaluateString = gson.toJson(SignInUser.getInstance().getUserProfile());
            fragment.webView.loadUrl("javascript:getUserProfile(" + gson.toJson(mJSEvaluateString) + ")");
        } else if (url.endsWith(".apk")) {
            Uri uri = Uri.parse(url);
            // APK links open through an ACTION_VIEW intent so the system handles them outside the
            // web view.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.getHostActivity().startActivity(intent);
        } else {
            // Same parameter appending as loadPage: "a?x=1" becomes "a?x=1&version=V&os=C".
            String tmpUrl = url;
            if (!tmpUrl.startsWith("file") && !tmpUrl.startsWith("lexuegaokao")) {
                String versionName = AppUtils.getVersionName(fragment.getHostActivity());
                String channelStr = AppUtils.getChannel(fragment.getHostActivity());
                tmpUrl += (tmpUrl.contains("?") ? "&version=" + versionName + "&os=" + channelStr
                        : ("?version=" + versionName + "&os=" + channelStr));
            }
            if (tmpUrl != null && tmpUrl.startsWith("lexuegaokao")) {
                EntryItem entryItem = new EntryItem();
                entryItem.setForward(tmpUrl);
                SchemeFactory.startByForward(fragment.getHostActivity(), entryItem);
            } else {
                view.loadUrl(tmpUrl);
            }
        }
        // Every branch returns true, so the web view does no navigation of its own; each branch
        // does its own loading.
        return true;
    }
}
