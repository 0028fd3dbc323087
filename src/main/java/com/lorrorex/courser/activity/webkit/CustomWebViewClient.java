/*
 * Handles navigation in the activity's WebView and turns custom URL prefixes into app actions.
 * Page start clears the activity's pageError flag, a load error sets it and shows the error
 * overlay, and page finish reports the flag back and, for the activity's own url, asks the page
 * for share data. shouldOverrideUrlLoading returns true on every path, so every navigation is
 * either dispatched to an app action or reloaded through view.loadUrl with version and os
 * parameters appended. It writes shareBean, originalUrl and pageError directly into
 * CustomWebViewActivity.
 */
package com.lorrorex.courser.activity.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ShareWebBean;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.view.PageNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CustomWebViewClient extends WebViewClient {

    final CustomWebViewActivity activity;

    CustomWebViewClient(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageLoaded(view, url, activity.pageError);
        // Only the exact main URL, with its appended parameters, triggers getShareData; other
        // pages loaded in the view do not.
        if (url.equals(activity.url)) {
            view.loadUrl("javascript:getShareData()");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.pageError = true;
        activity.showErrorView();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any SSL error cancels the load, and onReceivedError handles the overlay.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.pageError = false;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links are opened with ACTION_VIEW outside the WebView.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith("buy")) {
            // buy links send signed-out users to login; signed-in users go to order payment with
            // the productID, productName and expansion query values.
            if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(activity);
            } else {
                String productID = Uri.parse(url)
                        .getQueryParameter("productID");
                String actName = Uri.parse(url)
                        .getQueryParameter("productName");

                String extensionCode = Uri.parse(url)
                        .getQueryParameter("expansion");
                PageNavigator
                        .openOrderPayExpansion(activity, null,
                                actName, null, "productGoods", productID, extensionCode);
            }

        } else if (url.startsWith("share")) {
            // share links carry URL-encoded JSON in shareData; a bean with isShow set shows the
            // button, may replace originalUrl with its shareUrl, and refreshes silently; otherwise
            // the button is hidden.
            String shareData = Uri.parse(url).getQueryParameter(
                    "shareData");
            Gson gson = new Gson();
            try {
                activity.shareBean = shareData == null ? null : gson.fromJson(
                        URLDecoder.decode(shareData, "utf-8"),
                        ShareWebBean.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (activity.shareBean != null && activity.shareBean.isShow) {
                if (!TextUtils.isEmpty(activity.shareBean.shareUrl)) {
                    activity.originalUrl = activity.shareBean.shareUrl;
                }
                activity.headBar.getRightBtnContainer().setVisibility(
                        View.VISIBLE);
                activity.refreshShare(false);
            } else {
                activity.headBar.getRightBtnContainer().setVisibility(
                        View.GONE);
            }

        } else if (url.startsWith("showshareview")) {
            // showshareview uses the same payload, but setShareBean(true) opens the share panel at
            // once; a missing payload changes nothing.
            String shareData = Uri.parse(url).getQueryParameter(
                    "shareData");
            Gson gson = new Gson();
            ShareWebBean shareBeanTmp = null;
            try {

                shareBeanTmp = shareData == null ? null : gson.fromJson(
                        URLDecoder.decode(shareData, "utf-8"),
                        ShareWebBean.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (shareBeanTmp != null) {
                if (!TextUtils.isEmpty(shareBeanTmp.shareUrl)) {
                    activity.originalUrl = shareBeanTmp.shareUrl;
                }
                activity.setShareBean(true, shareBeanTmp);
            }
        } else if (url.startsWith("data://userprofile")) {
            // Answers only when the current page's host equals the host of activity.url; otherwise
            // the request is consumed without a reply.
            if (view.getUrl() == null || activity.url == null
                    || !TextUtils.equals(Uri.parse(view.getUrl()).getHost(),
                    Uri.parse(activity.url).getHost())) {
                return true;
            }
            Gson gson = new Gson();
            String jsonData = gson.toJson(SignInUser.getInstance()
                    .getUserProfile());
            // The profile JSON is serialized a second time, so it reaches getUserProfile as a
            // quoted JavaScript string and not as an object.
            activity.webView.loadUrl("javascript:getUserProfile(" + gson.toJson(jsonData)
                    + ")");
        } else if (url.startsWith("webaction")) {
            String action = Uri.parse(url).getQueryParameter("action");
            // Only action=close is handled; it finishes the activity.
            if (!TextUtils.isEmpty(action) && action.equals("close")) {
                activity.finish();
            }
        } else if (url.endsWith(".apk")) {
            Uri webpage = Uri.parse(url);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(myIntent);

        } else {
            // Same parameter appending as loadPage, e.g. "next.html" becomes
            // "next.html?version=V&os=C".
            if (!url.startsWith("file") && !url.startsWith("lexuegaokao")) {
                String ver = AppUtils.getVersionName(activity);
                String channel = AppUtils.getChannel(activity);

                url += (url.contains("?") ? "&version=" + ver + "&os="
                        + channel : "?version=" + ver + "&os=" + channel);
            }
            if (url != null && url.startsWith("lexuegaokao")) {
                EntryItem forwardItem = new EntryItem();
                forwardItem.setForward(url);
                SchemeFactory.startByForward(activity, forwardItem);

            } else {
                view.loadUrl(url);
            }

        }
        // Returning true stops the WebView from loading the original URL itself; the branches
        // above load or dispatch it themselves.
        return true;
    }
}
