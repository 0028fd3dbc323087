/*
 * Connects a page shown in the activity's web view to that activity. Page titles go into the head
 * bar. File-picker requests are stored on the activity so it can answer them after the image
 * chooser returns. JavaScript alerts are shown as the app's own dialog. The superclass is given
 * the video and non-video views and the head bar, so it can handle full-screen video.
 */
package com.lorrorex.courser.activity.webkit;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.webview.VideoEnabledWebView;
import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;

class CustomWebChromeClient extends VideoWebChromeClient {

    /**
     * The activity that owns the web view. Every callback reads or writes its fields (headBar,
     * pageError, uploadMessage, uploadMessageArray), so those fields act as shared state between
     * this client and the activity.
     */
    final CustomWebViewActivity activity;


    CustomWebChromeClient(CustomWebViewActivity customWebViewActivity, View activityNonVideoView, ViewGroup activityVideoView, HeadBar headBar, VideoEnabledWebView webView) {
        super(activityNonVideoView, activityVideoView, headBar, webView);
        activity = customWebViewActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title is applied only when there is a head bar, the page has not failed and the title
        // is not empty. After a load error, a later title from the error page does not replace the
        // title already shown.
        if (activity.headBar != null && !activity.pageError && !TextUtils.isEmpty(title)) {
            activity.headBar.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept on the activity, and the image chooser is opened. Returning true
        // tells WebView that the app now owns the request and will answer it through this
        // callback.
        activity.uploadMessageArray = filePathCallback;
        activity.openImageChooser();
        return true;
    }

    // File chooser callbacks used by older WebView versions
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // These overloads do not use @Override. They all keep the single-Uri callback in
        // uploadMessage and open the same image chooser. acceptType and capture are ignored.
        activity.uploadMessage = valueCallback;
        activity.openImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        activity.uploadMessage = valueCallback;
        activity.openImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        activity.uploadMessage = valueCallback;
        activity.openImageChooser();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean parentResult = true;
        // The app dialog is used only for a non-empty message while the activity is still alive.
        // The JsResult is cancelled right away so the page's script goes on without waiting for
        // the user.
        if (!TextUtils.isEmpty(message) && !activity.isFinishing()) {
            DialogUtils.dialogSigleButtonMessage(activity, message, "", null);
            result.cancel();
            parentResult = true;
        } else {
            // An empty message, or an activity that is finishing, falls back to the default
            // handling in the superclass.
            parentResult = super.onJsAlert(view, url, message, result);
        }
        return parentResult;
    }

}
