/*
 * Hosts an invitation web page and its share flow. onCreate reads the URL, title and push flag
 * from the intent, configures the WebView with JavaScript on and no cache, and loads the page
 * while webErrorView shows Loading, NetworkNotAvailable or Error. loadInvitation takes the
 * Invitation from GlobalData and starts loading its cover and content images into off-screen
 * ImageViews through listener classes that receive this activity. shareInvitation dismisses any
 * progress dialog and opens the share dialog only when both image flags say missing. Back first
 * leaves fullscreen video, then routes through the splash when the page came from a push.
 */
package com.lorrorex.courser.activity.mylexue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;
import com.umeng.socialize.media.UMImage;

/**
 * 功能描述：从推送消息中进行跳转或者要返回首页处理<br>
 */
public class InvitedWebViewActivity extends BaseActivity {
    public static final String TAG = "InvitedWebViewActivity";

    /**
     * 记录webview 日志的
     */
    public static final String LOG_TAG = "InvitedWebViewActivity";

    /**
     * webview打开的链接
     */
    public static final String EXTRA_URL = "BUNDLE_CUSTOM_WEBKIT_URL";

    /**
     * webview的标题
     */
    public static final String EXTRA_TITLE = "BUNDLE_CUSTOM_WEBKIT_TITLE";

    /**
     * 顶部视图
     */
    HeadBar headBar;
    /**
     * webview控件
     */
    private WebView webView;
    /**
     * 视频打开的相关控件
     */
    private ViewGroup fullVideoContainer;
    /**
     * WebViewChromeClient
     */
    private VideoWebChromeClient customWebChromeClient;

    /**
     * shareInvitation builds a new dialog only when none exists or the current one is not showing.
     */
    private Dialog shareDialog;
    /**
     * 分享
     */
    private Invitation invitation;
    /**
     * 加载分享图片
     */
    Bitmap shareBitmap;
    /**
     * Handed to GlobalData in shareInvitation even when it is null.
     */
    Bitmap shareContentBitmap;

    /**
     * These views are created in code and not added to any layout here. They only give ImageRender
     * a target for the share images.
     */
    ImageView coverImageView;
    ImageView contentImageView;
    private Dialog progressDialog;
    /**
     * Boxed, but assigned from getBooleanExtra with default false in onCreate, so it is non-null
     * afterwards.
     */
    private Boolean skipFromPush;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: webErrorView and the chrome client are set before loadUrl uses them, and
        // both image views exist before loadInvitation loads into them.
        setContentView(R.layout.activity_invited_webviewactivity);

        headBar = (HeadBar) findViewById(R.id.custom_webview_headbar);

        webView = (WebView) findViewById(R.id.custom_webview);
        fullVideoContainer = (ViewGroup) findViewById(R.id.custom_full_video_view);
        couponContainer = findViewById(R.id.activity_InvitedWebViewActivity_my_coupon_container);
        couponContainer.setOnClickListener(new InvitedCouponClickListener(this));
        // couponUrl is null when the intent carries no "couponUrl" extra.
        couponUrl = getIntent().getStringExtra("couponUrl");

        // 传递过来的信息
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        skipFromPush = getIntent().getBooleanExtra("skipFromPush", false);
        webErrorView = (DefaultErrorView) findViewById(R.id.custom_webview_error_view);
        webErrorView.setErrorListener(new InvitedErrorRetryListener(this));

        // 配置属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, and onDestroy also clears the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        headBar.setTitle(title);

        // 配置webViewClient
        webView.setWebViewClient(new InvitedWebViewClient(this));
        // The chrome client gets the fullscreen container and the head bar so it can swap them
        // when video goes fullscreen. customViewListener is notified of those changes.
        customWebChromeClient = new InvitedVideoChromeClient(this, webView, fullVideoContainer, headBar);
        customWebChromeClient.setFullscreenCallback(customViewListener);
        webView.setWebChromeClient(customWebChromeClient);
        headBar.setOnHeadBarClickListener(headBarListener);
        loadUrl();
        coverImageView = new ImageView(this);
        contentImageView = new ImageView(this);
        // With false, the images are prefetched with no progress dialog, no toast and no share
        // dialog.
        loadInvitation(false);

        // The chrome client's title callback is invoked directly with the invite-friend string.
        customWebChromeClient.onReceivedTitle(
                webView, getResources().getString(
                R.string.mylexuefragment_invite_friend_tip));
    }


    /**
     * 打开连接
     */
    final void loadUrl() {
        // 检测网络
        if (!NetworkUtils.isConnected(InvitedWebViewActivity.this)
                || TextUtils.isEmpty(url)) {
            // Being offline and having an empty URL both show NetworkNotAvailable. For example, an
            // empty URL while online still shows the network state.
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);
            // stopLoading cancels any earlier load before the new URL starts. The error view stays
            // on Loading until updateErrorVisibility hides it.
            webView.stopLoading();
            webView.loadUrl(url);
        }
    }

    /**
     * 更新错误view可见性
     *
     * @param view          webView
     * @param url           加载页面
     * @param receivedError 是否接收到错误
     */
    void updateErrorVisibility(WebView view, String url, boolean receivedError) {
        // The view is only ever hidden here. When receivedError is true it is left as it is, such
        // as the Error state set by showError.
        if (!receivedError) {
            webErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载错误
     */
    final void showError() {
        webErrorView.setVisibility(View.VISIBLE);
        webErrorView.setErrorType(BaseErrorView.ErrorViewState.Error);
    }

    /**
     * 监听头部条目点击监听
     */
    private HeadBar.HeadBarClickListener headBarListener = new InvitedHeadBarListener(this);

    /**
     * 监听视频打开状态的
     */
    private VideoWebChromeClient.FullscreenCallback customViewListener = new InvitedCustomViewListener(this);
    /**
     * 错误
     */
    private DefaultErrorView webErrorView;
    /**
     * 打开的url
     */
    private String url;

    /**
     * 读取邀请数据
     */
    void loadInvitation(boolean showFeedback) {
        // 检测数据类型,本地加载Invitation信息

        CourserApplication.getAnalytics().onEvent("InviteButton");
        // The Invitation is fetched again on every call, so a newer value in GlobalData is picked
        // up.
        invitation = GlobalData.getInstance().getInvitation();
        Context context = CourserApplication.getAppContext();
        // When offline, the method returns before the missing flags are reset and before any image
        // load starts. The toast appears only with showFeedback.
        if (!NetworkUtils.isConnected(context)) {
            if (showFeedback) {
                ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available);
            }
            return;
        }
        // 防止服务器没有返回
        if (invitation == null) return;
        // Both flags are reset on each call and then set again below from the current invitation.
        coverMissing = false;
        contentMissing = false;
        if (showFeedback) {
            // 加载分享图片
            if (progressDialog == null) {
                // The progress dialog is created on the first call with feedback. Later calls
                // reshow it only if no share bitmap exists, it is not showing, and a cover or
                // content load is still in progress.
                progressDialog = DialogUtils.dialogSigleProgress(
                        this, true);
            } else if (shareBitmap == null && !progressDialog.isShowing()
                    && (coverLoading || contentLoading)) {
                progressDialog.show();
            }
            if (progressDialog != null) {
                progressDialog.setOnCancelListener(
                        new InvitedProgressCancelListener(this));
            }
        }
        // A null content image counts as missing at once, since no load will set it.
        if (invitation.content_image == null) {
            contentMissing = true;
        }
        if (invitation.cover == null) {
            coverMissing = true;
            // With no cover, the dialog is requested immediately. It opens only if contentMissing
            // is also true.
            if (showFeedback) {
                // 展示分享窗口
                shareInvitation();
            }
        } else {
            // 加载分享图片
            ImageRender.getInstance().setImage(coverImageView
                    , invitation.cover.url, 0, 0, true,
                    new InvitedShareImageLoadListener(
                            this, showFeedback));
        }
        if (invitation.content_image != null) {
            ImageRender.getInstance().setImage(contentImageView
                    , invitation.content_image.url, 0, 0, true,
                    new InvitedShareIconLoadListener(
                            this, showFeedback));
        }
    }

    /**
     * 是否在加载专辑封面
     */
    boolean coverLoading = false;
    /**
     * coverMissing and contentMissing are the only conditions shareInvitation checks before
     * opening the dialog.
     */
    boolean coverMissing = false;
    /**
     * 是否在加载分享icon
     */
    boolean contentLoading = false;
    boolean contentMissing = false;
    boolean pendingFlag = false;

    /**
     * 展示分享窗口
     */
    final void shareInvitation() {
        // The progress dialog is dismissed whether or not the share dialog opens.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // For example, with cover null and content_image set, contentMissing stays false and this
        // call opens nothing.
        if (coverMissing && contentMissing) {
            if (shareDialog == null || !shareDialog.isShowing()) {
                Bitmap shared;
                // Falls back to the bundled app share icon when no cover bitmap was loaded.
                if (shareBitmap == null) {
                    shared = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app);
                } else {
                    shared = shareBitmap;
                }
                UMImage umImage = new UMImage(this, shared);
                // The bitmaps are stored in GlobalData alongside the UMImage, so other share code
                // can read them.
                GlobalData.getInstance().setSharedBitmap(shared);
                GlobalData.getInstance().setSharedContentBitmap(shareContentBitmap);
                shareDialog = DialogUtils.dialogCustomSharedView(this,
                        invitation.title,
                        invitation.content,
                        invitation.invite_share_url,
                        umImage, null, CustomSharedView.ShareType.wap);
                shareDialog.show();
            }
        }
    }
    /**
     * 领券
     */
    private View couponContainer;
    /**
     * 优惠券的url
     */
    String couponUrl;

    @Override
    public void onBackPressed() {
        // While video is fullscreen, back only leaves fullscreen and does not leave the page.
        if (customWebChromeClient.isCustomViewShowing()) {
            // 有视频正在播放, 就恢复到之前的状态
            customWebChromeClient.onHideCustomView();
        } else {
            if (skipFromPush) {
                // The flag is cleared first, so only the first back press is routed through the
                // splash.
                skipFromPush = false;
                PageNavigator.routeFromSplash(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see the new extras. Unlike loadUrl, this path
        // loads the URL with no network or empty check and leaves the error view unchanged.
        setIntent(intent);
        url = intent.getStringExtra(EXTRA_URL);
        MyLogger.d("GetuiSdkDemo", "--webView---onNewIntent------");
        webView.stopLoading();
        webView.loadUrl(url);
        loadInvitation(false);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a failure before onCreate bound the WebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is cleared and destroyed before super.onDestroy. Showing dialogs are
            // dismissed so they are not left attached to a finished activity.
            webView.clearCache(true);
            webView.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }
}
