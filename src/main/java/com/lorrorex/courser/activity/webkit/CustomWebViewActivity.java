/*
 * Shows a web page under a header bar, with a loading and error overlay and an optional share
 * button. onCreate reads the page URL and title from the intent, configures WebSettings, and wires
 * CustomWebViewClient, a chrome client and ErrorRetryListener before calling loadPage. loadPage
 * appends version and channel query parameters, or hands "lexuegaokao" URLs to SchemeFactory.
 * Share data comes from intent extras or from a ShareWebBean the page supplies through
 * CustomWebViewClient; loadBannerShare turns it into a share dialog, loading a cover bitmap into
 * an off-screen ImageView first. onActivityResult passes picked or captured images to whichever
 * upload callback is pending.
 */
package com.lorrorex.courser.activity.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.ShareEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.ShareWebBean;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private so CustomWebViewClient and ErrorRetryListener, in the same package,
 * can read and change page and share state directly.
 */
public class CustomWebViewActivity extends BaseActivity {

    /**
     * webview url 跳转
     */
    public static final String EXTRA_WEBKIT_TITLE = "BUNDLE_CUSTOM_WEBKIT_TITLE";

    /**
     * Intent extra holding the page URL, read in onCreate and in onNewIntent; onNewIntent calls
     * startsWith on it directly, so it must be present there.
     */
    public static final String EXTRA_WEBKIT_URL = "BUNDLE_CUSTOM_WEBKIT_URL";

    /**
     * Boolean extra, default false; when false the header's right-button container is hidden in
     * onCreate.
     */
    public static final String EXTRA_SHOW_RIGHT_BTN = "SHOW_RIGHT_BTN";

    /**
     * Fallback share title, cover URL and description, read whenever no ShareWebBean has been set.
     */
    public static final String EXTRA_BANNER_TITLE = "BUNDLE_BANNER_TITLE";

    public static final String EXTRA_BANNER_COVER_URL = "BUNDLE_BANNER_COVER_URL";

    public static final String EXTRA_BANNER_DESCRIPTION = "BUNDLE_BANNER_DESCRIPTION";

    HeadBar headBar;

    VideoEnabledWebView webView;

    private ViewGroup fullVideoContainer;

    private VideoWebChromeClient webChromeClient;

    /**
     * Set from the "skipFromPush" extra; while true, the first back press opens the entry
     * volunteer page instead of leaving, and the flag is then cleared.
     */
    private Boolean skipFromPush;

    /**
     * Request code for the image chooser; onActivityResult and handleFileChooserResult ignore
     * results carrying any other code.
     */
    private final static int REQUEST_FILE_CHOOSER = 1;

    /**
     * 是否显示右侧按钮
     */
    private boolean showRightButton;

    private DefaultErrorView webErrorView;

    /**
     * url is the address actually loaded, with version and os parameters appended; originalUrl
     * keeps the unmodified intent URL, or a page-supplied shareUrl, and is the link that gets
     * shared.
     */
    String url, originalUrl;

    /**
     * Read from GlobalData in refreshShare and setShareBean; showShareDialog does nothing while it
     * is null.
     */
    Post sharedPost;

    /**
     * Preferences file and key that record whether the coupon tip has already been shown, so it
     * appears at most once.
     */
    public static final String COUPON_TIP_PREFS = "UserCouponTip";

    public static final String KEY_IS_TIPS = "isTips";

    private SharedPreferences preferences;

    private boolean tipsShown;

    private String skipTag;
    /**
     * Pending file-chooser callbacks, one taking a single Uri and one taking a Uri array;
     * whichever is set receives the chooser result and is cleared, so each is answered once.
     */
    ValueCallback<Uri> uploadMessage;

    ValueCallback<Uri[]> uploadMessageArray;

    /**
     * File URI passed to camera apps as EXTRA_OUTPUT; returned as the result when the chooser
     * comes back OK without a data URI.
     */
    private Uri cameraImageUri;
    ShareWebBean shareBean;

    public String bannerTitle, bannerDescription, bannerCoverUrl;

    Dialog shareDialog, progressDialog;

    /**
     * loadBannerShare re-shows an existing progress dialog only while this flag is true.
     */
    boolean progressPending = false;

    /**
     * 是否使用默认分享对话框
     */
    boolean useDefaultShare = false;

    /**
     * 当前页面是否加载出错
     */
    boolean pageError = false;

    /**
     * Cover bitmap for sharing; while null, both share dialogs fall back to the bundled
     * icon_share_app drawable.
     */
    Bitmap shareBitmap;

    /**
     * Off-screen ImageView created in onCreate as the ImageRender target for cover loads; it is
     * not added to any layout here.
     */
    ImageView shareImageView;

    /**
     * Called from CustomWebViewClient.onPageFinished with the pageError flag; the overlay is
     * hidden only on success, so an error view shown during the load stays visible.
     */
    void onPageLoaded(WebView view, String url, boolean error) {
            if (!error) {
                webErrorView.setVisibility(View.GONE);
            }
        }

    /**
     * Right and Share taps both open sharing; Back goes through onBackPressed, so fullscreen video
     * and web history are handled first.
     */
    private HeadBar.HeadBarClickListener headBarListener = new HeadBar.HeadBarClickListener() {
        @Override
        public void onHeadBarClick(HeadBar.HeadBarButton button) {
            if (button == HeadBar.HeadBarButton.Right || button == HeadBar.HeadBarButton.Share) {
                onRightClick();
            } else if (button == HeadBar.HeadBarButton.Back) {
                onBackPressed();
            }
        }

        public void onLeftClick() {

        }

        public void onCenterClick() {

        }

        // Prefers the page-supplied ShareWebBean when its title is non-empty, otherwise rereads
        // the intent extras; the banner fields are refreshed before shareBannerDialog, which shows
        // a dialog only when useDefaultShare is set.
        public void onRightClick() {

            if (shareBean != null && !TextUtils.isEmpty(shareBean.title)) {
                bannerTitle = shareBean.title;
                bannerDescription = shareBean.description;
                bannerCoverUrl = shareBean.imageUrl;
                shareBannerDialog(shareBean.title, shareBean.description);
            } else {
                bannerTitle = getIntent().getStringExtra(
                        CustomWebViewActivity.EXTRA_BANNER_TITLE);
                bannerDescription = getIntent().getStringExtra(
                        CustomWebViewActivity.EXTRA_BANNER_DESCRIPTION);
                bannerCoverUrl = getIntent().getStringExtra(
                        CustomWebViewActivity.EXTRA_BANNER_COVER_URL);
                shareBannerDialog(bannerTitle, bannerDescription);
            }
        }
    };

    /**
     * 打开分享面板.
     */
    void shareBannerDialog(String title, String description) {
        // A progress dialog left from a cover load is closed even when no share dialog follows.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // When useDefaultShare is false this method only closes the progress dialog.
        if (useDefaultShare) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            // Uses the loaded cover if there is one, otherwise decodes the bundled share icon.
            Bitmap sharedBitmap = shareBitmap != null ? shareBitmap : BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_share_app);

            UMImage umImage = new UMImage(this, sharedBitmap);
            // Publishes the chosen bitmap through GlobalData and clears the content bitmap there.
            GlobalData.getInstance().setSharedBitmap(sharedBitmap);
            GlobalData.getInstance().setSharedContentBitmap(null);
            // Shares originalUrl rather than url, so the appended version and os parameters are
            // left out of the shared link.
            shareDialog = DialogUtils.dialogCustomSharedView(this, title,
                    description, originalUrl, umImage, null,
                    CustomSharedView.ShareType.wap);
            shareDialog.show();
        }
    }

    /**
     * Registered with the chrome client in onCreate; both callbacks do nothing.
     */
    private VideoWebChromeClient.FullscreenCallback videoCallback = new VideoWebChromeClient.FullscreenCallback() {
        @Override
        public void onVideoEnterFullscreen() {

        }

        @Override
        public void onVideoExitFullscreen() {

        }

    };

    /**
     * 刷新分享信息
     */
    void refreshShare(boolean loadshare) {
        // With loadshare false this only updates the share button and may preload the cover; with
        // true it also opens the share panel.
        loadBannerShare(loadshare);
        sharedPost = GlobalData.getInstance().getSharedPost();
    }

    /**
     * 如果后台传递了shareBean,则刷新分享按钮
     */
    void setShareBean(boolean loadshare, ShareWebBean shareBean) {
        // The bean is stored before loadBannerShare runs, so loadBannerShare takes its title,
        // description and image instead of the intent extras.
        this.shareBean = shareBean;
        loadBannerShare(loadshare);
        sharedPost = GlobalData.getInstance().getSharedPost();
    }

    /**
     * 获取SharePost之后，展示分享图片
     */
    private void shareWithImage(boolean loadshare) {
        // Since && binds tighter than ||, this proceeds when a bean exists, or when a post exists
        // with a non-empty share_url; with no bean and a post whose share_url is empty, nothing
        // happens.
        if ((shareBean != null)
                || sharedPost != null
                && !TextUtils
                .isEmpty(sharedPost.share_url)) {
            // With a bean present, sharedPost is created or overwritten so that share_url is
            // originalUrl and its only image is the bean's imageUrl.
            if ((shareBean != null) && (sharedPost == null)) {
                sharedPost = new Post();
                sharedPost.share_url = originalUrl;
                sharedPost.text_content = shareBean.description;
                ImageInfo image = new ImageInfo();
                image.url = shareBean.imageUrl;
                sharedPost.image_content = new ArrayList<ImageInfo>();
                sharedPost.image_content.add(image);
            } else if ((shareBean != null) && (sharedPost != null)) {
                sharedPost.share_url = originalUrl;
                sharedPost.text_content = shareBean.description;
                ImageInfo image = new ImageInfo();
                image.url = shareBean.imageUrl;
                sharedPost.image_content = new ArrayList<ImageInfo>();
                sharedPost.image_content.add(image);
            }
            headBar.getRightTextView().setVisibility(View.VISIBLE);
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                if (loadshare) {
                    ToastManager.getInstance().showToastCenter(CustomWebViewActivity.this,
                            R.string.no_internet_available);
                }
            } else {
                // The panel opens only when asked for and when no share dialog is already showing.
                if (loadshare && ((shareDialog == null) || !shareDialog.isShowing())) {
                    if ((sharedPost.image_content != null) && (sharedPost.image_content.size() > 0)) {


                        // The progress dialog is created once and re-shown on later calls;
                        // cancelling it hides the share text and drops the image view, share
                        // dialog and bean.
                        if (progressDialog == null) {
                            progressDialog = DialogUtils.dialogSigleProgress(this, true);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    headBar.getRightTextView().setVisibility(View.GONE);
                                    shareImageView = null;
                                    shareDialog = null;
                                    shareBean = null;
                                }
                            });
                        } else {
                            progressDialog.show();
                        }
                        // Loads only the first image: success stores the bitmap, success and
                        // failure both open the dialog (failure with the fallback icon), and
                        // cancellation just closes the progress dialog.
                        ImageRender.getInstance().setImage(
                                shareImageView,
                                sharedPost.image_content.get(0).url, 0, 0, true,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        showShareDialog();

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        shareBitmap = bitmap;
                                        showShareDialog();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        showShareDialog();
                    }
                }
            }

        }
    }

    /**
     * Does nothing while sharedPost is null. On the LXPlan page the title and slogan come from the
     * plan strings unless a bean overrides them; elsewhere the title is empty and only the
     * description varies. Either way the link shared is sharedPost.share_url.
     */
    final void showShareDialog() {

        if (sharedPost != null) {
            Bitmap sharedBitmap = shareBitmap != null ? shareBitmap : BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_share_app);
            UMImage umImage = new UMImage(
                    this, sharedBitmap);
            GlobalData.getInstance().setSharedBitmap(sharedBitmap);
            if (GlobalData.getInstance().isLXPlanPage()) {
                shareDialog = DialogUtils
                        .dialogCustomSharedView(
                                this,
                                shareBean == null ? getResources()
                                        .getString(R.string.plan_share_title) : shareBean.title,
                                shareBean == null ? getResources()
                                        .getString(R.string.plan_share_slogan) : shareBean.description,
                                sharedPost.share_url, umImage,
                                null,
                                CustomSharedView.ShareType.wap);
            } else {
                shareDialog = DialogUtils
                        .dialogCustomSharedView(
                                CustomWebViewActivity.this,
                                "",
                                shareBean == null ? getResources()
                                        .getString(
                                                R.string.post_card_shared_slogan) : shareBean.description,
                                sharedPost.share_url, umImage,
                                null,
                                CustomSharedView.ShareType.wap);
            }
            shareDialog.show();
        }
    }

    /**
     * 读取分享信息，有标题时显示分享按钮，需要时加载封面并弹出分享面板
     */
    private void loadBannerShare(boolean loadshare) {
        // Logs the InviteButton event on every call, including the silent refresh from onCreate
        // and onNewIntent.
        CourserApplication.getAnalytics().onEvent("InviteButton");
        if (shareBean != null) {
            bannerTitle = shareBean.title;
            bannerDescription = shareBean.description;
            bannerCoverUrl = shareBean.imageUrl;
        } else {
            bannerTitle = getIntent().getStringExtra(
                    CustomWebViewActivity.EXTRA_BANNER_TITLE);
            bannerDescription = getIntent().getStringExtra(
                    CustomWebViewActivity.EXTRA_BANNER_DESCRIPTION);
            bannerCoverUrl = getIntent().getStringExtra(
                    CustomWebViewActivity.EXTRA_BANNER_COVER_URL);
        }
        // Without a title the share button is not shown and no dialog or cover load starts.
        if (!TextUtils.isEmpty(bannerTitle)) {
            headBar.getRightTextView().setVisibility(View.VISIBLE);
            // Offline, a toast appears only for an explicit share request; silent refreshes stay
            // quiet.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                if (loadshare) {
                    ToastManager.getInstance().showToastCenter(CustomWebViewActivity.this,
                            R.string.no_internet_available);
                }
            } else {
                if (!TextUtils.isEmpty(bannerTitle)) {
                    // Reset on each pass; it becomes true only when there is no cover URL, which
                    // lets shareBannerDialog show the default dialog.
                    useDefaultShare = false;
                    if (loadshare) {
                        // The first request creates the progress dialog; a later request re-shows
                        // it only if no cover bitmap is cached and progressPending is set. The
                        // cancel listener is replaced each time and also discards the cached
                        // bitmap.
                        if (progressDialog == null) {
                            progressDialog = DialogUtils.dialogSigleProgress(this, true);
                        } else if (shareBitmap == null) {
                            if (!progressDialog.isShowing() && progressPending) {
                                progressDialog.show();
                            }
                        }

                        if (progressDialog != null) {
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    headBar.getRightTextView().setVisibility(View.GONE);
                                    shareImageView = null;
                                    shareDialog = null;
                                    shareBitmap = null;
                                }
                            });
                        }
                    }
                    // No cover URL means default sharing with the cached or bundled image; with a
                    // cover URL the image loads even when loadshare is false, and
                    // WebViewImageLoadingListener receives loadshare.
                    if (TextUtils.isEmpty(bannerCoverUrl)) {
                        useDefaultShare = true;
                        if (loadshare) {
                            shareBannerDialog(bannerTitle, bannerDescription);
                        }
                    } else {
                        ImageRender.getInstance().setImage(
                                shareImageView, bannerCoverUrl, 0, 0, true,
                                new WebViewImageLoadingListener(this, loadshare));
                    }
                }
            }
        }
    }

    /**
     * Example of the parameter step: "page.html?id=3" becomes "page.html?id=3&version=V&os=C" and
     * "page.html" becomes "page.html?version=V&os=C", where V and C are the app version name and
     * channel.
     */
    final void loadPage() {
        // Offline, the overlay shows NetworkNotAvailable and no load is tried; the retry button
        // reaches loadPage again through ErrorRetryListener.
        if (!NetworkUtils.isConnected(this)) {
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            webErrorView.setVisibility(View.VISIBLE);
            webErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);
            webView.stopLoading();
            if (!url.startsWith("file") && !url.startsWith("lexuegaokao")) {
                String version = AppUtils.getVersionName(this);
                String channel = AppUtils.getChannel(this);
                String lastPrameter = url.contains("?") ? "&version=" + version
                        + "&os=" + channel : "?version=" + version + "&os="
                        + channel;
                url += lastPrameter;

            }
            // "lexuegaokao" URLs are not loaded in the WebView; they are wrapped in an EntryItem
            // and dispatched by SchemeFactory.
            if (url != null && url.startsWith("lexuegaokao")) {
                EntryItem forwardItem = new EntryItem();
                forwardItem.setForward(url);
                SchemeFactory.startByForward(this, forwardItem);
            } else {
                webView.loadUrl(url);
            }
        }

    }

    /**
     * Called from CustomWebViewClient.onReceivedError after it sets pageError.
     */
    final void showErrorView() {
        webErrorView.setVisibility(View.VISIBLE);
        webErrorView.setErrorType(BaseErrorView.ErrorViewState.Error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coustom_webviewactivity);
        // Paired with the unregister in onDestroy; while registered, ShareEvent posts reach
        // onEvent.
        EventBus.getDefault().register(this);
        headBar = (HeadBar) findViewById(R.id.custom_webview_headbar);
        webView = (VideoEnabledWebView) findViewById(R.id.custom_webview);
        fullVideoContainer = (ViewGroup) findViewById(R.id.custom_full_video_view);
        webErrorView = (DefaultErrorView) findViewById(R.id.custom_webview_error_view);
        webErrorView.setErrorListener(new ErrorRetryListener(this));

        String title = getIntent().getStringExtra(
                EXTRA_WEBKIT_TITLE);
        url = getIntent().getStringExtra(EXTRA_WEBKIT_URL);


        showRightButton = getIntent().getBooleanExtra(EXTRA_SHOW_RIGHT_BTN,
                false);
        // These two fixed protocol pages never show the right button, whatever the extra says.
        if ("http://files.example/static/protocal.html".equals(url)
                || "http://files.example/static/protocal_buy.html".equals(url)) {
            showRightButton = false;
        }
        if (!showRightButton && headBar.getRightBtnContainer() != null) {
            headBar.getRightBtnContainer().setVisibility(View.GONE);
        }
        // Captured before loadPage appends the version and os parameters.
        originalUrl = url;

        skipFromPush = getIntent().getBooleanExtra("skipFromPush", false);
        skipTag = getIntent().getStringExtra("skipTag");

        preferences = getSharedPreferences(COUPON_TIP_PREFS, MODE_PRIVATE);
        tipsShown = preferences.getBoolean(KEY_IS_TIPS, false);
        Invitation invitation = GlobalData.getInstance().getInvitation();
        // The coupon tip appears only when the screen was opened with skipTag
        // "InvitedWebViewActivity", the tip has not been shown, and an invitation with invited > 0
        // exists; the flag is then committed synchronously so it is not shown again.
        if (!TextUtils.isEmpty(skipTag) && skipTag.equals("InvitedWebViewActivity") && !tipsShown && invitation != null && invitation.invited > 0) {
            DialogUtils.dialogSigleButtonMessage(this, R.string.CustomWebViewActivity_userCouponTips_title,
                    R.string.CustomWebViewActivity_userCouponTips_content, null);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_IS_TIPS, true);
            editor.commit();
        }

        WebSettings settings = webView.getSettings();

        // JavaScript is required because the activity and client call page functions such as
        // getShareData, onBackWebView and getUserProfile.
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
/**
 * 缓存的处理
 */
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(8 * 1024 * 1024);// 8MB
        settings.setAppCachePath(getApplicationContext().getCacheDir()
                .getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Normal loads skip the HTTP cache even though the app cache is configured above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        headBar.setTitle(title);
        webView.setWebViewClient(new CustomWebViewClient(this));
        webChromeClient = new CustomWebChromeClient(this, webView, fullVideoContainer, headBar, webView);
        webChromeClient.setFullscreenCallback(videoCallback);
        webView.setWebChromeClient(webChromeClient);
        headBar.setOnHeadBarClickListener(headBarListener);
        loadPage();
        // loadPage has already run, but the image view must exist before refreshShare(false),
        // which may start a cover load into it.
        shareImageView = new ImageView(this);
        // Hidden until loadBannerShare finds a share title.
        headBar.getRightTextView().setVisibility(View.GONE);
        refreshShare(false);


    }

    /**
     * Builds one chooser that combines a gallery picker with an explicit capture intent for each
     * camera app, all writing to the same timestamped file under Pictures/MyApp; cameraImageUri
     * keeps that file for onActivityResult.
     */
    final void openImageChooser() {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "MyApp");

        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // File name is "IMG_" plus the current time in milliseconds, e.g. IMG_1700000000000.jpg,
        // so successive captures do not overwrite each other.
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(
                captureIntent, 0);
        // Each camera app gets its own explicit intent aimed at its component, each carrying the
        // same output URI.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }

        // 筛选图片
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // 合并一下
        final Intent chooserIntent = Intent.createChooser(galleryIntent,
                "Image Chooser");
        // EXTRA_INITIAL_INTENTS lists the camera options next to the gallery picker in the
        // chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[] {}));

        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results from other requests, or arriving with no pending callback, are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER)
            return;
        if (uploadMessage == null && uploadMessageArray == null)
            return;
        // result is null when the chooser was cancelled, returned no intent, or returned no data
        // URI.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                .getData();

        // When both callbacks are set, the array form takes precedence.
        if (uploadMessageArray != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            Log.e("result", "" + result);
            // With no data URI, an OK result is taken to mean the camera wrote cameraImageUri; on
            // cancel, null tells the page nothing was chosen.
            if (result == null) {
                uploadMessage.onReceiveValue(resultCode == RESULT_OK ? cameraImageUri : null);
                uploadMessage = null;
                Log.e("imageUri", "" + cameraImageUri);
            } else {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * When OK: no intent gives the camera file; ClipData items fill the array, but a non-null data
     * string replaces them with that single URI; if nothing was found, OK falls back to the camera
     * file and cancel sends null. Past the guard the callback is always invoked once and then
     * cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER
                || uploadMessageArray == null)
            return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            Uri[] resultsDefault = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
            uploadMessageArray.onReceiveValue(resultsDefault);
            uploadMessageArray = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: leave fullscreen video first, then the one-time push redirect, then web
        // history, and only then close the activity.
        if (webChromeClient.isVideoFullscreen()) {
            webChromeClient.onHideCustomView();
        } else if (skipFromPush) {
            this.skipFromPush = false;
            PageNavigator.openEntryVolunteer(this);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that loadBannerShare, reached through refreshShare, reads the
        // new intent's banner extras.
        setIntent(intent);
        // Applies the same parameter appending and scheme handling as loadPage, but without the
        // connectivity check or loading overlay.
        url = intent.getStringExtra(EXTRA_WEBKIT_URL);
        originalUrl = url;
        webView.stopLoading();
        if (!url.startsWith("file") && !url.startsWith("lexuegaokao")) {
            String version = AppUtils.getVersionName(this);
            String channel = AppUtils.getChannel(this);
            String lastPrameter = url.contains("?") ? "&version=" + version
                    + "&os=" + channel : "?version=" + version + "&os="
                    + channel;
            url += lastPrameter;

        }
        if (url != null && url.startsWith("lexuegaokao")) {
            EntryItem forwardItem = new EntryItem();
            forwardItem.setForward(url);
            SchemeFactory.startByForward(this, forwardItem);
        } else {
            webView.loadUrl(url);
        }


        headBar.getRightTextView().setVisibility(View.GONE);
        refreshShare(false);
        super.onNewIntent(intent);
    }

    /**
     * A non-empty result is passed to the page's onBackWebView as a single-quoted string argument.
     */
    public void onEvent(ShareEvent event) {
        if (event != null && !TextUtils.isEmpty(event.result)
                && webView != null) {
            webView.loadUrl("javascript:onBackWebView('" + event.result
                    + "')");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView != null) {
            // Runs on every start, including the first, calling onBackWebView with no argument.
            webView.loadUrl("javascript:onBackWebView()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Keeps WebView processing in step with the activity lifecycle.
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
        // The cache is cleared before destroy, because destroy leaves the WebView unusable.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
        // Open dialogs are dismissed so they do not outlive the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Resets the shared banner and post kept in GlobalData while this screen was open.
        GlobalData.getInstance().setSharedBanner(null);
        GlobalData.getInstance().setSharedPost(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private static String buildJsEventScript(String eventName, String jsonData) {

        // Builds a script that creates a DOM Event named eventName with e.data set to jsonData
        // inserted as raw script text; initEvent(name, false, true) makes the event non-bubbling
        // and cancelable, and it is dispatched on document.
        String result = "javascript:" + "{"
                + " var e = document.createEvent('Event');" + "e.data="
                + jsonData + ";" + "e.initEvent('" + eventName + "',"
                + "false,true" + ");"
                + "document.dispatchEvent(e);}";
        Log.i("print", "向H5传递参数=======" + result);
        return result;
    }
}
