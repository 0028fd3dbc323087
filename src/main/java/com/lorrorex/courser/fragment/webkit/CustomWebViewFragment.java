/*
 * Hosts a web page under a header bar, with an error overlay and a share button. onCreateView
 * reads the host activity's intent extras and sets up the web view with a helper client, a chrome
 * client and a key listener, all of which reach back into this fragment's package-private fields.
 * It then calls loadPage and refreshShare(false). Page loads append version and channel query
 * parameters to ordinary URLs and hand "lexuegaokao" links to SchemeFactory. Sharing draws on two
 * sources, banner extras in the intent and the global shared post: header clicks reach
 * refreshShare(true), and image-loading listeners finish the flow asynchronously.
 */
package com.lorrorex.courser.fragment.webkit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.widget.webview.VideoEnabledWebView;
import com.lorrorex.courser.view.widget.webview.VideoWebChromeClient;
import com.umeng.socialize.media.UMImage;

public class CustomWebViewFragment extends BaseFragment {
    public static final String TITLE_EXTRA = "BUNDLE_CUSTOM_WEBKIT_TITLE";
    public static final String URL_EXTRA = "BUNDLE_CUSTOM_WEBKIT_URL";
    public static final String SHOW_RIGHT_BTN_EXTRA = "SHOW_RIGHT_BTN";
    public static final String BANNER_TITLE_EXTRA = "BUNDLE_BANNER_TITLE";
    public static final String BANNER_COVER_URL_EXTRA = "BUNDLE_BANNER_COVER_URL";
    public static final String BANNER_DESCRIPTION_EXTRA = "BUNDLE_BANNER_DESCRIPTION";
    public static final String USER_COUPON_TIP_PREF = "UserCouponTip";
    public static final String IS_TIPS_KEY = "isTips";
    /**
     * Set by the web view client when a load error arrives and cleared when a new page starts;
     * onPageFinished passes it to hideErrorAfterLoad so the error overlay stays up after a failed
     * load.
     */
    boolean pageFailed = false;
    HeadBar headBar;
    VideoEnabledWebView webView;
    ImageView shareImageView;
    Post sharedPost;
    /**
     * Banner cover bitmap filled by BannerImageLoadingListener; showBannerShare falls back to the
     * bundled share icon while it is null.
     */
    Bitmap shareContentBitmap;
    Dialog shareDialog;
    Dialog progressDialog;
    /**
     * True from the start to the end of a banner cover load; on a click, loadBanner reshows an
     * existing progress dialog only while this is set and no cover bitmap is stored.
     */
    boolean imageLoading = false;
    /**
     * Gate for showBannerShare: cleared at the start of each banner refresh, and set once the
     * cover has loaded, has failed, or there is no cover to load.
     */
    boolean shareReady = false;
    private DefaultErrorView webErrorView;
    /**
     * Page address, first taken from the "url" argument in onCreate, then replaced by the
     * URL_EXTRA intent extra whenever that extra is present.
     */
    String url;
    private ViewGroup fullVideoView;

    /**
     * Link placed in the banner share dialog; copied from url each time the page address is set.
     */
    private String shareUrl;
    private boolean showRightBtn;

    private HeadBar.HeadBarClickListener headBarListener = new HeadBarClickListener(this);
    /**
     * Fullscreen video callback whose only non-empty method inflates the progress view shown
     * inside the video container while fullscreen video loads.
     */
    private VideoWebChromeClient.FullscreenCallback chromeCallback = new VideoWebChromeClient.FullscreenCallback() {
        @Override
        public void setStatusBarVisible(boolean visible) {

        }

        @Override
        public void setOrientation(int orientation) {

        }

        @Override
        public void onVideoEnter() {

        }

        @Override
        public void onVideoExit() {

        }

        @Override
        public View getVideoLoadingProgressView(ViewGroup mCustomViewContainer) {
            return LayoutInflater.from(getHostActivity()).inflate(R.layout.video_loading_progress,
                    mCustomViewContainer, false);
        }
    };
    private SharedPreferences preferences;
    private String skipTag;
    /**
     * Set from the "skipFromPush" extra; while true, a back press opens the entry volunteer page
     * instead of going back, and the flag is then cleared so this happens once.
     */
    private Boolean skipFromPush;
    private boolean tipsShown;

    private VideoWebChromeClient webChromeClient;

    /**
     * Stores the address under the "url" argument key that onCreate reads back.
     */
    public static CustomWebViewFragment newInstance(String url) {
        CustomWebViewFragment fragment = new CustomWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 进行一些初始化操作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.activity_coustom_webviewactivity, container, false);
        headBar = (HeadBar) mainView.findViewById(R.id.custom_webview_headbar);
        webView = (VideoEnabledWebView) mainView.findViewById(R.id.custom_webview);
        fullVideoView = (ViewGroup) mainView.findViewById(R.id.custom_full_video_view);
        webErrorView = (DefaultErrorView) mainView.findViewById(R.id.custom_webview_error_view);
        webErrorView.setErrorListener(new DefaultErrorView.ErrorViewClickListener() {

            @Override
            public void onErrorViewClick(boolean retry) {
                if (retry) {
                    loadPage();
                } else {
                    webView.reload();
                }
            }
        });

        String title = getHostActivity().getIntent().getStringExtra(TITLE_EXTRA);
        // The intent's URL_EXTRA takes precedence over the argument URL, so a host launched with
        // that extra ignores newInstance's value.
        if (getHostActivity().getIntent().getStringExtra(URL_EXTRA) != null) {
            url = getHostActivity().getIntent().getStringExtra(URL_EXTRA);
        }
        // The right header button shows by default; it is hidden when the extra is false or when
        // the page is one of the two fixed URLs checked below.
        showRightBtn = getHostActivity().getIntent().getBooleanExtra(SHOW_RIGHT_BTN_EXTRA, true);

        if (url != null && (url.equals("http://files.example/static/protocal.html")
                || url.equals("http://files.example/static/protocal_buy.html"))) {
            showRightBtn = false;
        }

        if (!showRightBtn) {
            if (headBar.getRightBtnContainer() != null) {
                headBar.getRightBtnContainer().setVisibility(View.GONE);
            }
        }

        shareUrl = url;

        skipFromPush = getHostActivity().getIntent().getBooleanExtra("skipFromPush", false);

        skipTag = getHostActivity().getIntent().getStringExtra("skipTag");

        // The coupon tip is persisted as shown under "isTips", the same key IS_TIPS_KEY reads, so
        // it appears at most once while that preference survives.
        preferences = getHostActivity().getSharedPreferences(USER_COUPON_TIP_PREF, Context.MODE_PRIVATE);
        tipsShown = preferences.getBoolean(IS_TIPS_KEY, false);

        Invitation invitation = GlobalData.getInstance().getInvitation();

        // Shows the tip only when the page was opened with skipTag "InvitedWebViewActivity", the
        // tip has not been shown yet, and the global invitation reports at least one invite.
        if (!TextUtils.isEmpty(skipTag) && skipTag.equals("InvitedWebViewActivity") && !tipsShown && invitation != null
                && invitation.invited > 0) {
            DialogUtils.dialogSigleButtonMessage(getHostActivity(), R.string.CustomWebViewActivity_userCouponTips_title,
                    R.string.CustomWebViewActivity_userCouponTips_content, null);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("isTips", true);
            // commit writes synchronously, so the flag is stored before the view finishes
            // building.
            editor.commit();
        }

        // Init the VideoEnabledWebView

        WebSettings settings = webView.getSettings();
        // 启动js
        settings.setJavaScriptEnabled(true);
        // 缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database storage goes to the app-private "database" directory and the app cache to the
        // app's cache dir, capped at 8 MB; the cache mode set below still makes page loads go to
        // the network.
        String cacheDirPath = getHostActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String appCachePath = getHostActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，总是从网络上取数据

        headBar.setTitle(title);

        // web view client
        webView.setWebViewClient(new FragmentWebViewClient(this));

        webView.setOnKeyListener(new BackKeyListener(this));

        // The chrome client gets the web view, the fullscreen container and the header bar so it
        // can swap the page for fullscreen video; handleBack later asks it whether that video view
        // is showing.
        webChromeClient = new FragmentChromeClient(this, webView, fullVideoView, headBar, webView);

        webChromeClient.setFullscreenCallback(chromeCallback);

        webView.setWebChromeClient(webChromeClient);

        headBar.setOnHeadBarClickListener(headBarListener);

        // shareImageView is created after this and before refreshShare, which loads cover images
        // into it, so that order must hold.
        loadPage();

        shareImageView = new ImageView(getHostActivity());
        // Share text starts hidden; refreshShare reveals it only when a banner title extra or a
        // shared post with a share URL exists.
        headBar.getRightTextView().setVisibility(View.GONE);

        // false prepares share data without opening dialogs or showing offline toasts.
        refreshShare(false);

        return mainView;
    }

    /******************* load page ********************/
    // load page
    final void loadPage() {
        // Offline, only the network error state is shown and nothing loads; online, the overlay
        // shows a loading state until hideErrorAfterLoad removes it after a clean finish.
        if (!NetworkUtils.isConnected(getHostActivity())) {
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);
            webView.stopLoading();
            String pageUrl = url;
            // Ordinary URLs get version and channel parameters: "a/page?id=3" becomes
            // "a/page?id=3&version=V&os=C", and "a/page" becomes "a/page?version=V&os=C"; file and
            // lexuegaokao URLs are left unchanged.
            if (url != null && !url.startsWith("file") && !url.startsWith("lexuegaokao")) {
                String versionName = AppUtils.getVersionName(getHostActivity());
                String channelStr = AppUtils.getChannel(getHostActivity());
                pageUrl += (url.contains("?") ? "&version=" + versionName + "&os=" + channelStr
                        : ("?version=" + versionName + "&os=" + channelStr));
            }
            // lexuegaokao URLs are not loaded in the web view; they are wrapped in an EntryItem
            // and passed to SchemeFactory to open in the app.
            if (url != null && url.startsWith("lexuegaokao")) {
                EntryItem entryItem = new EntryItem();
                entryItem.setForward(url);
                SchemeFactory.startByForward(getHostActivity(), entryItem);
            } else {
                webView.loadUrl(pageUrl);
            }
        }
    }

    /**
     * Called from onPageFinished; the overlay is removed only if no error arrived since the page
     * started, so the error state set by showErrorView survives the finish callback.
     */
    void hideErrorAfterLoad(final WebView view, final String url, final boolean pageError) {
        if (!pageError) {
            webErrorView.setVisibility(View.GONE);
        }
    }

    final void showErrorView() {
        webErrorView.setVisibility(View.VISIBLE);
        webErrorView.setErrorType(BaseErrorView.ErrorViewState.Error);
    }

    // refresh share
    void refreshShare(boolean isClick) {
        // Runs the banner path first, then reloads sharedPost from GlobalData and runs the post
        // path; either may reveal the share text and, on a click, open a dialog.
        loadBanner(isClick);
        sharedPost = GlobalData.getInstance().getSharedPost();
        loadShareImage(isClick);
    }

    /**
     * Acts only when the global post has a share URL. It reveals the share text and then, for a
     * click with no share dialog showing, either loads the first content image or opens the post
     * share dialog at once.
     */
    private void loadShareImage(boolean isClick) {
        if (sharedPost == null || TextUtils.isEmpty(sharedPost.share_url)) {
            return;
        }

        headBar.getRightTextView().setVisibility(View.VISIBLE);

        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            if (isClick) {
                ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available);
            }
            return;
        }

        // Non-click refreshes stop here after revealing the button, and clicks while a share
        // dialog is already showing do nothing.
        if (!isClick || (shareDialog != null && shareDialog.isShowing())) {
            return;
        }

        if (sharedPost.image_content != null && sharedPost.image_content.size() > 0) {
            // The first click creates the progress dialog through DialogUtils and makes cancelling
            // dismiss it; later clicks reshow the existing one.
            if (progressDialog == null) {
                progressDialog = DialogUtils.dialogSigleProgress(getHostActivity(), true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog.dismiss();
                    }
                });
            } else {
                progressDialog.show();
            }

            // Loads the first content image into the offscreen shareImageView;
            // ShareImageLoadingListener closes the progress dialog and opens the share dialog on
            // success or failure.
            ImageRender.getInstance().setImage(shareImageView, sharedPost.image_content.get(0).url, 0, 0, true, new ShareImageLoadingListener(this));
        } else {
            showShareDialog();
        }
    }

    /**
     * Does nothing while sharedPost is null. Otherwise it shares the post with the bundled icon,
     * also stored as the global shared bitmap: LXPlanPage pages get the plan title and slogan,
     * others an empty title and the post slogan.
     */
    final void showShareDialog() {
        if (sharedPost != null) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app);
            UMImage imagemedia = new UMImage(getHostActivity(), icon);
            GlobalData.getInstance().setSharedBitmap(icon);
            if (GlobalData.getInstance().isLXPlanPage()) {
                shareDialog = DialogUtils.dialogCustomSharedView(getHostActivity(),
                        getResources().getString(R.string.plan_share_title),
                        getResources().getString(R.string.plan_share_slogan), sharedPost.share_url, imagemedia, null,
                        CustomSharedView.ShareType.post);
            } else {
                shareDialog = DialogUtils.dialogCustomSharedView(getHostActivity(), "",
                        getResources().getString(R.string.post_card_shared_slogan), sharedPost.share_url, imagemedia,
                        null, CustomSharedView.ShareType.post);
            }
            shareDialog.show();
        }
    }

    // load banner
    private void loadBanner(boolean isClick) {
        // Logs the "InviteButton" event on every refresh, including the initial non-click one.
        CourserApplication.getAnalytics().onEvent("InviteButton");

        final String shareTitle = getHostActivity().getIntent().getStringExtra(BANNER_TITLE_EXTRA);
        final String shareDescription = getHostActivity().getIntent().getStringExtra(BANNER_DESCRIPTION_EXTRA);

        String shareCoverURL = getHostActivity().getIntent().getStringExtra(BANNER_COVER_URL_EXTRA);
        // Banner sharing applies only when the intent carries a banner title; without one this
        // method does nothing beyond logging.
        if (!TextUtils.isEmpty(shareTitle)) {// 当前页是分享页面
            headBar.getRightTextView().setVisibility(View.VISIBLE);

            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                if (isClick) {
                    ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available);
                }
                return;
            }

            if (TextUtils.isEmpty(shareTitle)) {
                return;
            }

            // Reset so an earlier result can't open the dialog before this refresh's cover is
            // ready.
            shareReady = false;

            // On a click, the progress dialog is created on first use; an existing one is reshown
            // only while a cover load is running and no cover bitmap is stored.
            if (isClick) {// 当前是点击状态
                if (progressDialog == null) {
                    progressDialog = DialogUtils.dialogSigleProgress(getHostActivity(), true);
                } else {
                    if (shareContentBitmap == null && !progressDialog.isShowing() && imageLoading) {
                        progressDialog.show();
                    }
                }

                if (progressDialog != null) {
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }

            // With no cover URL there is nothing to wait for, so sharing is ready at once and a
            // click opens the dialog with the stored bitmap or the icon fallback.
            if (TextUtils.isEmpty(shareCoverURL)) {// 没图片链接
                shareReady = true;
                if (isClick) {
                    showBannerShare(shareTitle, shareDescription);
                }
            } else {
                // isClick is passed on as showLoading, so the dialog opens after the load only for
                // clicks.
                ImageRender.getInstance().setImage(shareImageView, shareCoverURL, 0, 0, true, new BannerImageLoadingListener(this, isClick, shareTitle, shareDescription));
            }
        }
    }

    /**
     * Dismisses any showing progress dialog first, even when sharing isn't ready yet. If ready, it
     * replaces a visible share dialog and opens a wap share of shareUrl with the cover bitmap or
     * the bundled icon. That bitmap is stored globally and the global content bitmap is cleared.
     */
    void showBannerShare(String title, String description) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (!shareReady) {
            return;
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        Bitmap imagemedia = (shareContentBitmap == null) ? BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_share_app) : shareContentBitmap;

        UMImage imageMedia = new UMImage(getHostActivity(), imagemedia);
        GlobalData.getInstance().setSharedBitmap(imagemedia);
        GlobalData.getInstance().setSharedContentBitmap(null);

        shareDialog = DialogUtils.dialogCustomSharedView(getHostActivity(), title, description, shareUrl,
                imageMedia, null, CustomSharedView.ShareType.wap);
        shareDialog.show();
    }

    // handle back
    public void handleBack() {
        // Back order: close fullscreen video first; otherwise a push launch opens the entry
        // volunteer page once; otherwise step back in web history, and with no history nothing
        // happens.
        if (webChromeClient.isCustomViewShowing()) {
            webChromeClient.onHideCustomView();
        } else {
            if (skipFromPush) {
                skipFromPush = false;
                PageNavigator.openEntryVolunteer(getHostActivity());
            } else {

                if (webView != null && webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                }
            }

        }

    }

    // Loads the page given by the intent's URL extra
    public void reloadWithIntent(Intent intent) {
        // Replaces the host intent so later extra reads, such as the banner extras in loadBanner,
        // see the new intent. The new URL then loads as in loadPage, but without the network check
        // or loading overlay.
        getHostActivity().setIntent(intent);
        // Without a URL_EXTRA the current url is kept, so the same page loads again.
        if (intent.getStringExtra(URL_EXTRA) != null) {
            url = intent.getStringExtra(URL_EXTRA);
        }
        shareUrl = url;
        webView.stopLoading();
        String pageUrl = url;
        if (url != null && !url.startsWith("file") && !url.startsWith("lexuegaokao")) {
            String versionName = AppUtils.getVersionName(getHostActivity());
            String channelStr = AppUtils.getChannel(getHostActivity());
            pageUrl += (url.contains("?") ? "&version=" + versionName + "&os=" + channelStr
                    : ("?version=" + versionName + "&os=" + channelStr));
        }
        if (url != null && url.startsWith("lexuegaokao")) {
            EntryItem entryItem = new EntryItem();
            entryItem.setForward(url);
            SchemeFactory.startByForward(getHostActivity(), entryItem);
        } else {
            webView.loadUrl(pageUrl);
        }
        headBar.getRightTextView().setVisibility(View.GONE);

        refreshShare(false);
    }

    /********************* lifecycle **********************/
    @Override
    public void onPause() {
        // Pauses and resumes the web view along with the fragment.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also removes disk cache files before the view is destroyed; open
        // dialogs are dismissed so none stay attached to the finishing activity.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // Clears the global shared banner and post, so a later refreshShare elsewhere reads null
        // instead of this page's post.
        GlobalData.getInstance().setSharedBanner(null);
        GlobalData.getInstance().setSharedPost(null);
        super.onDestroy();
    }
}
