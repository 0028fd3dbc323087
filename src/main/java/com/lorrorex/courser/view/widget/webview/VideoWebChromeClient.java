/*
 * Handles the WebView's requests to show and hide a custom view, which is how page video goes
 * fullscreen. On show it stores the view and its callback, hides the normal content and the head
 * bar, adds the video to the fullscreen container and informs the optional FullscreenCallback. On
 * hide it undoes each of those steps, reports the view hidden to the WebView and clears the stored
 * pair. Fullscreen state is read only from customView being non-null, so show and hide must stay
 * paired. Any of the views passed in may be null, and its step is then skipped.
 */
package com.lorrorex.courser.view.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 网页视频全屏：网页请求全屏时隐藏页面内容和头部，把视频 View 放进全屏容器；退出时恢复。
 */
public class VideoWebChromeClient extends WebChromeClient {

    /** 全屏状态变化的回调，各方法都有空的默认实现 */
    public interface FullscreenCallback {
        /**
         * The Fullscreen-named methods are the ones the client calls; by default they forward to
         * onVideoEnter and onVideoExit, so an implementer may override either pair.
         */
        default void onVideoEnterFullscreen() {
            onVideoEnter();
        }

        default void onVideoExitFullscreen() {
            onVideoExit();
        }

        default void onVideoEnter() {
        }

        default void onVideoExit() {
        }

        default void setStatusBarVisible(boolean visible) {
        }

        default void setOrientation(int orientation) {
        }

        /** 视频加载时显示的 View，null 表示不显示 */
        default View getVideoLoadingProgressView(ViewGroup container) {
            return null;
        }
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final HeadBar headBar;
    private final VideoEnabledWebView webView;
    private FullscreenCallback fullscreenCallback;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, HeadBar headBar,
                                VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.headBar = headBar;
        this.webView = webView;
    }

    public void setFullscreenCallback(FullscreenCallback callback) {
        this.fullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return customView != null;
    }

    /** 同 isVideoFullscreen */
    public boolean isCustomViewShowing() {
        return isVideoFullscreen();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already shown is refused at once by reporting it
        // hidden, which leaves the first video in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        if (activityNonVideoView != null) {
            // INVISIBLE hides the page content but keeps its layout space, while the head bar is
            // set to GONE and gives up its space.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        if (headBar != null) {
            headBar.setVisibility(View.GONE);
        }
        if (activityVideoView != null) {
            activityVideoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);
        }
        if (fullscreenCallback != null) {
            fullscreenCallback.setStatusBarVisible(false);
            fullscreenCallback.onVideoEnterFullscreen();
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation goes to the callback after the shared show steps have run.
        onShowCustomView(view, callback);
        if (fullscreenCallback != null) {
            fullscreenCallback.setOrientation(requestedOrientation);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        if (activityVideoView != null) {
            activityVideoView.setVisibility(View.INVISIBLE);
            // Hides the container and takes the stored view out of it, so the container is empty
            // for the next video.
            activityVideoView.removeView(customView);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (headBar != null) {
            headBar.setVisibility(View.VISIBLE);
        }
        // The WebView is told the custom view is gone before the references are cleared, so
        // isVideoFullscreen is still true during that callback.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (fullscreenCallback != null) {
            fullscreenCallback.setStatusBarVisible(true);
            fullscreenCallback.onVideoExitFullscreen();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is built by the callback for the video container; without a callback, a
        // container or a returned view, the WebChromeClient default is used.
        if (fullscreenCallback != null && activityVideoView != null) {
            View view = fullscreenCallback.getVideoLoadingProgressView(activityVideoView);
            if (view != null) {
                return view;
            }
        }
        return super.getVideoLoadingProgressView();
    }
}
