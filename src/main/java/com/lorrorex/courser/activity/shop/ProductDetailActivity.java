/*
 * Shows one shop product: it reads a product id from the launching intent, asks the shared
 * ProductDetailInfoModel to load that product, and binds the result to a header banner or video,
 * price and stock labels, a buy button and a tabbed area of four fragments. Results come back over
 * EventBus and are matched to this screen by a key built from the product id, so screens for other
 * products ignore them. Every onResume reloads the product, so the fragments and banner are built
 * once and reused on later binds. Buying, sharing and customer-service actions all read the last
 * loaded ProductDetailData, and payment events can reload or close the screen.
 */
package com.lorrorex.courser.activity.shop;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayFailedEvent;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.imageadapter.BannerPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.ProductDetailChangeFragmentEvent;
import com.lorrorex.courser.business.video.view.PlayerCertWarnDialog;
import com.lorrorex.courser.fragment.mylexue.GoodsCommentFragment;
import com.lorrorex.courser.fragment.mylexue.GoodsTeacherListFragment;
import com.lorrorex.courser.fragment.shop.ProductCourseListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.ProductDetailInfoModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.ExistGoodsOrderData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.model.contact.ProductDetailInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.videolive.SimpleMediaController;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.autoscrollviewpager.AutoScrollViewPager;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;
import com.lorrorex.libplayer.widget.IjkVideoView;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id taken from the loaded detail, not from the intent; it stays 0 until bindProductDetail
     * runs and is then handed to the teacher and comment fragments.
     */
    private int productId = 0;
    PageTitleBar titleBar;
    private View bannerContainer;

    private static final String detailTabTitle = "详情";
    private static final String courseTabTitle = "课程";
    private static final String teacherTabTitle = "老师";
    private static final String commentTabTitle = "评价";

    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private View bannerPagerContainer;
    private ImageView topBannerBackground;
    private IconPageIndicator bannerIndicator;

    /**
     * Last bound banner list, kept so setupBanner can skip rebuilding an unchanged pager; its size
     * also decides whether onStart and onStop touch auto-scroll.
     */
    private List<Banner> banners;
    /**
     * Fragment now shown in the content area; null until the first bind, which sets it to the
     * detail fragment, and switchFragment hides it before replacing it.
     */
    private Fragment currentFragment;
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_IMAGE_URL = "imageUrl";
    public static final String EXTRA_OEM_TAG = "OEMTag";
    /**
     * Id from the intent, -1 when absent; it drives every load, the event key and the match in the
     * PayFailedEvent handler.
     */
    int productIdValue;

    /**
     * Assigned from the model on every matching completion, including failed responses, so buy and
     * share must still check product_detail for null.
     */
    ProductDetailData productDetailData;
    ScrollView contentScrollView;
    private ProductDetailFragment detailFragment;
    private GoodsTeacherListFragment teacherListFragment;
    private GoodsCommentFragment commentFragment;
    private ProductCourseListFragment courseListFragment;
    private TextView buyButton;
    private String imageUrl;

    private TextView nameView;
    private TextView realPriceView;
    private TextView originalPriceView;
    private TextView deliverPriceView;

    private TextView stockView;

    ImageView backButton;

    IjkVideoView videoView;
    /**
     * Real screen size, used in onConfigurationChanged to size the video in landscape.
     */
    private Point screenSize;
    /**
     * Height of the banner and of the portrait video, computed once in initViews.
     */
    private int videoHeight;

    View videoCloseView;

    private PlayerCertWarnDialog certWarnDialog;
    private SimpleMediaController mediaController;

    boolean isLandscape;
    private int reserved;
    String productName;
    CustomDialog nonWifiDialog;

    private View shareButton;
    Dialog buyingDialog;
    private Dialog shareDialog;
    Bitmap shareBitmap;

    /**
     * Labels shown by the advisory button's selection dialog, filled in initConstants.
     */
    private List<String> serviceOptions = new ArrayList<String>();
    List<String> productIds = new ArrayList<String>();
    private String oemTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_productdetailactivity);

        // The -1 default marks a missing id, which onCreate rejects below.
        productIdValue = getIntent().getIntExtra(EXTRA_PRODUCT_ID, -1);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        oemTag = getIntent().getStringExtra(EXTRA_OEM_TAG);

        // Without a valid id the screen closes at once, before the EventBus subscription and views
        // are set up.
        if (productIdValue < 0) {
            finish();
        } else {
            EventBus.getDefault().register(this);
            initViews();
            initConstants();

            activityTracker.onEvent("CommodityDetail");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps stock and price current after returning from other
        // screens, such as payment.
        loadProduct(productIdValue);

        // The close view is only made visible by playVideo, so its visibility marks that a video
        // was playing before the pause.
        if (videoCloseView.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    /**
     * 加载商品详情
     */
    void loadProduct(int productId) {
        // The loading state stays until onEvent(LoadDataCompletedEvent) or
        // onEvent(LoadDataErrorEvent) arrives with this screen's key.
        showError(BaseErrorView.ErrorViewState.Loading);
        // The model is a shared singleton, so the id must be set before loadData, and the key lets
        // the result be fetched back for this screen only.
        ProductDetailInfoModel.getInstance().setProductId(productId);
        ProductDetailInfoModel.getInstance().loadData(getEventKey());
    }


    /**
     * Entity types for which bindProductDetail shows delivery as free, without reading the express
     * price.
     */
    public static final int ENTITY_TYPE_NO_DELIVERY_1 = 6;
    public static final int ENTITY_TYPE_NO_DELIVERY_2 = 7;


    private void initConstants() {
        productIds.add("1000000001");
        productIds.add("1000000002");
        productIds.add("1000000003");
        productIds.add("1000000004");
        productIds.add("1000000005");
        productIds.add("1000000006");

        // Order here is the order of choices in the advisory dialog opened from onClick.
        serviceOptions.add(getResources().getString(R.string.problem_daily));
        serviceOptions.add(getResources().getString(R.string.feedBack));
        serviceOptions.add(getResources().getString(R.string.QQ_online));
        serviceOptions.add(getResources().getString(R.string.call_customer_service));

    }

    /**
     * Handles a finished load: it drops cached results while offline, matches the key, lets
     * ResponseHandler react to the status, then shows no data, an error, a delayed close, or the
     * bound product.
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null || event.getEventKey() == null) {
            return;
        }

        // A cache hit while offline is ignored, so stale data is not bound while there is no
        // connection.
        switch (event.getType()) {
            case LoadFromCache:
                if (!NetworkUtils.isConnected(this)) {
                    return;
                }
                break;
            default:
                break;
        }

        // Events for other keys, such as another product's screen, fall through untouched.
        if (event.getEventKey().equals(getEventKey())) {
            productDetailData = getProductDetailData();
            if (productDetailData != null) {
                // When handleStatus returns true it has dealt with the status itself, and this
                // screen does nothing more.
                if (ResponseHandler.handleStatus(this, productDetailData.status, productDetailData.getErrorInfo())) {
                    return;
                }
            }

            if (productDetailData == null) {
                showError(BaseErrorView.ErrorViewState.NoData);
            } else if (!productDetailData.isSeccuss()) {
                // A product taken out of service shows the empty state and a toast, then closes
                // after 2000 ms on the main handler so the toast can be read.
                if (productDetailData.isOutOfService()) {//屏蔽具体商品之后
                    showError(BaseErrorView.ErrorViewState.NoData);
                    ToastManager.getInstance().showToastCenter(this, R.string.product_detail_outofservice, ToastManager.TOAST_TYPE.ERROR);
                    CourserApplication.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                } else {
                    showError(BaseErrorView.ErrorViewState.Error);
                }
            } else {
                hideError();
                bindProductDetail(productDetailData);
            }

        }
    }

    /**
     * A failed load shows the network state when the device is offline and the generic error
     * otherwise; events for other keys are ignored.
     */
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || event.getEventKey() == null) {
            return;
        }

        if (event.getEventKey().equals(getEventKey())) {
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                showError(BaseErrorView.ErrorViewState.Error);
            }
        }
    }

    //再其他fragment里面点击老师或者评价
    public void onEvent(ProductDetailChangeFragmentEvent event) {
        // Only the detail, comment and teacher change types map to a tab; any other type leaves
        // the title empty, so nothing switches but the page still scrolls to the top.
        String fragmentTitle = "";

        switch (event.getChangeType()) {
            case PRODUCT_DETAIL:
                fragmentTitle = detailTabTitle;
                break;
            case PRODUCT_COMMENT:
                fragmentTitle = commentTabTitle;
                break;
            case PRODUCT_TEACHER:
                fragmentTitle = teacherTabTitle;
                break;
        }

        if (!TextUtils.isEmpty(fragmentTitle)) {
            switchFragment(fragmentTitle);

            String[] titles = titleBar.getTitles();
            // Selects the tab whose text equals the chosen title; if the tab was left out by
            // bindProductDetail, no index is selected even though the fragment is shown.
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].equals(fragmentTitle)) {
                    titleBar.setSelectedIndex(i);
                }
            }
        }

        // Scrolling to the top makes the newly shown fragment start at its beginning.
        contentScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Fills every view from a successful response: share visibility, tabs, the four fragments, the
     * banner, name, prices, delivery fee, the stock line and the buy button state.
     */
    private void bindProductDetail(ProductDetailData data) {
        ProductDetailInfo product_detail = data.product_detail;

        // The share button only appears when the response carries a share URL.
        if (data == null) {
            shareButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(data.getShareUrl())) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        // Tabs are built only on the first bind, so later reloads do not change which tabs exist
        // even if the teacher or comment lists change.
        if (titleBar.getTitles() == null || titleBar.getTitles().length <= 0) {
            //设置标题

            List<String> titles = new ArrayList<String>();
            titles.add(detailTabTitle);

            if (product_detail.is_showcurriculum > 0) {
                titles.add(courseTabTitle);
            }

            if (product_detail.getDisplayTeacher() == 0 && data.getTeachers() != null && data.getTeachers().size() > 0) {
                titles.add(teacherTabTitle);
            }
            if (product_detail.getDisplayComment() == 0 && data.getComments() != null && data.getComments().size() > 0) {
                titles.add(commentTabTitle);
            }

            String[] titlesArray = titles.toArray(new String[titles.size()]);
            titleBar.setTitles(titlesArray, 0);
        }

        if (data != null && data.product_detail != null) {
            productId = data.product_detail.product_id;
        }

        // Fragments are created once; a later reload reuses them, so the detail fragment keeps the
        // data from its first newInstance call.
        if (detailFragment == null) {
            detailFragment = ProductDetailFragment.newInstance(data);
        }
        if (teacherListFragment == null) {
            teacherListFragment = new GoodsTeacherListFragment(new WeakReference(productId));
        }
        if (commentFragment == null) {
            commentFragment = new GoodsCommentFragment(new WeakReference(productId));
        }
        if(courseListFragment == null){
            courseListFragment = new ProductCourseListFragment();
            courseListFragment.setMallId(product_detail.mall_id);
        }

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        // All four fragments sit in the same container and are added only once; three start hidden
        // and the detail fragment is shown, so tab switches only hide and show.
        if (!courseListFragment.isAdded()) {
            transaction.add(R.id.fl_content, courseListFragment).hide(courseListFragment);
        }
        if (!teacherListFragment.isAdded()) {
            transaction.add(R.id.fl_content, teacherListFragment).hide(teacherListFragment);
        }
        if (!commentFragment.isAdded()) {
            transaction.add(R.id.fl_content, commentFragment).hide(commentFragment);
        }
        if (!detailFragment.isAdded()) {
            transaction.add(R.id.fl_content, detailFragment);
            transaction.show(detailFragment);
        }
        // The detail fragment is the initial current fragment, which switchFragment needs to hide
        // on the first tab change.
        if (currentFragment == null) {
            currentFragment = detailFragment;
        }
        transaction.commit();

        //绑定banner
        if (product_detail.product_images != null && product_detail.product_images.size() > 0) {
            // When the image list is null or empty, the banner from an earlier bind stays as it
            // was.
            setupBanner(product_detail.product_images, product_detail.banner_video);
        }

        ///绑定商品信息
        nameView.setText(product_detail.product_name);
        // Product name is kept for use outside this bind.
        productName = product_detail.product_name;

        realPriceView.setText(String.valueOf(product_detail.product_real_price));
        originalPriceView.setText(String.format(getResources().getString(R.string.product_detail_original_price), product_detail.product_orig_price));



        // INVISIBLE instead of GONE keeps the layout space when there is no discount to show.
        if (product_detail.product_real_price == product_detail.product_orig_price) {
            originalPriceView.setVisibility(View.INVISIBLE);
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
        }

        // For entity type 6 or 7 the fee is always free; otherwise a price above 0 is formatted,
        // e.g. 8 becomes the product_detail_deliver text with "8", and 0 or less also shows free.
        if (product_detail.entity_type == ENTITY_TYPE_NO_DELIVERY_1 || product_detail.entity_type == ENTITY_TYPE_NO_DELIVERY_2) {
            deliverPriceView.setText("免费");
        } else {
            deliverPriceView.setText(product_detail.express.express_price > 0 ?
                    String.format(getResources().getString(R.string.product_detail_deliver), String.valueOf(product_detail.express.express_price)) :
                    "免费");
        }

        // 0 hides the line, 1 shows sales volume, 2 shows stock, each as "name:value"; any other
        // value also leaves the text empty.
        int type = product_detail.getDisplaySalesVolumeOrStock();
        String stockText = "";
        switch (type) {
            case 0:
                stockText = "";
                break;
            case 1:
                stockText = product_detail.getSalesVolumeName() + ":" + product_detail.getSalesVolume();
                break;
            case 2:
                stockText = product_detail.getStockName() + ":" + product_detail.stock;
                break;
        }
        stockView.setText(stockText);

        // Stock of 0 or less disables buying and shows the sold-out text; the button is re-enabled
        // when a later reload shows stock again.
        if (product_detail.stock <= 0) {
            buyButton.setEnabled(false);
            buyButton.setText(getResources().getString(R.string.product_detail_sold_out));
        } else {
            buyButton.setEnabled(true);
            buyButton.setText(getResources().getString(R.string.product_detail_buy));
        }
    }

    /**
     * 绑定banner
     */
    private void setupBanner(List<ImageInfo> bannerUrls, String videoUrl) {
        // Wraps each image in a Banner; the default background is hidden as soon as there is at
        // least one image.
        if (bannerUrls != null && bannerUrls.size() > 0) {
            topBannerBackground.setVisibility(View.GONE);
            List<Banner> newBanners = new ArrayList<Banner>();

            for (ImageInfo imageInfo : bannerUrls) {
                Banner banner = new Banner();
                banner.cover = imageInfo;
                newBanners.add(banner);
            }

            // With a video URL, only the first banner gets the video forward link; the click
            // listener also receives the URL to play.
            if (videoUrl != null && videoUrl.length() > 0) {
                if (newBanners != null && newBanners.size() > 0) {
                    Banner banner = newBanners.get(0);
                    if (banner != null) {
                        banner.forward = "lexuegaokao://video/shop";
                    }
                }
            }

            // The first call always builds the pager; later calls rebuild only when
            // AppUtils.compare finds the lists different, so a reload on resume does not reset the
            // pager.
            boolean isBannerChanged = false;
            if (banners == null) {
                banners = newBanners;
                isBannerChanged = true;
            } else {
                isBannerChanged = !AppUtils.compare(banners, newBanners);
            }

            if (isBannerChanged) {
                if (newBanners != null && newBanners.size() > 0) {
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerPagerContainer.setVisibility(View.VISIBLE);
                    bannerAdapter = new BannerPagerAdapter(this, newBanners);
                    bannerAdapter.setBannerClickListener(new ProductBannerClickListener(this, videoUrl));
                    // A single banner shows without looping, indicator or auto-scroll; two or more
                    // loop, show the indicator and scroll every 2500 ms with a scroll duration
                    // factor of 4.
                    if (newBanners.size() <= 1) {
                        bannerPager.setAdapter(bannerAdapter);
                        bannerIndicator.setVisibility(View.GONE);
                    } else {
                        bannerAdapter.setLooping(true);
                        bannerPager.setAdapter(bannerAdapter);
                        bannerIndicator.setVisibility(View.VISIBLE);
                        bannerIndicator.setViewPager(bannerPager);
                        bannerPager.setAutoScrollDurationFactor(4);
                        bannerPager.startAutoScroll(2500);
                    }
                } else {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
                banners = newBanners;
            }
        }
    }

    /**
     * 非WiFi环境下播放视频的提示
     */
    void showNonWifiDialog(String videoPath) {
        // The dialog is created on the first call and reused afterwards, so its listener keeps the
        // video path given on the first call.
        if (nonWifiDialog == null) {
            nonWifiDialog = DialogUtils.dialogMessage(this, "",
                    getString(R.string.course_main_dialog_play_non_wifi_title),
                    getString(R.string.course_main_dialog_download_non_wifi_ok),
                    getString(R.string.course_main_dialog_non_wifi_cancel), new NonWifiDialogListener(this, videoPath));
        } else {
            nonWifiDialog.show();
        }
    }

    void playVideo(String videoPath) {
        // Playback replaces the back button with the close view, which onResume and onDestroy use
        // as the playing marker.
        videoView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        videoCloseView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    private ProductDetailData getProductDetailData() {
        // The model keeps results per event key, so this returns only this product's data.
        return ProductDetailInfoModel.getInstance().getProductDetailData(getEventKey());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll only runs for two or more banners, matching setupBanner; on the first start
        // the banners are still null and setupBanner starts scrolling itself.
        if (banners != null && banners.size() > 1) {
            bannerPager.startAutoScroll(2500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing here pairs with the restart in onResume when the close view is visible.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        // Stops the auto-scroll that onStart or setupBanner started, under the same
        // more-than-one-banner rule.
        if (banners != null && banners.size() > 1) {
            bannerPager.stopAutoScroll();
        }
        if (videoView != null) {
            videoView.pause();
        }
        super.onStop();
    }

    /**
     * Finds and wires every view; it must run before initVideoPlayer, which reads videoHeight set
     * here.
     */
    private void initViews() {
        screenSize = DeviceUtils.getRealScreenSize(this);
        nameView = (TextView) findViewById(R.id.productdetailactivity_product_name);
        realPriceView = (TextView) findViewById(R.id.productdetailactivity_product_real_price);
        originalPriceView = (TextView) findViewById(R.id.productdetailactivity_product_original_price);
        deliverPriceView = (TextView) findViewById(R.id.productdetailactivity_deliver_price);
        stockView = (TextView) findViewById(R.id.productdetailactivity_product_stock);

        buyButton = (TextView) findViewById(R.id.productdetailactivity_start_buy);
        buyButton.setOnClickListener(this);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.productdetailactivity_errorview_container);
        addErrorView(container);
        // The error view's retry goes through ErrorRetryListener, which holds this activity.
        errorView.setErrorListener(new ErrorRetryListener(this));


        bannerContainer = findViewById(R.id.banner_container);
        Point screenSize = DeviceUtils.getRealScreenSize(this);
        int minSize = Math.min(screenSize.x, screenSize.y);
        // A 16:9 height from the shorter screen side, e.g. 1080 by 1920 gives 1080 * 9 / 16 = 607
        // with integer division.
        videoHeight = minSize * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        bannerContainer.setLayoutParams(params);
        bannerPager = (AutoScrollViewPager) this.findViewById(R.id.banner_view_pager);
        bannerIndicator = (IconPageIndicator) this.findViewById(R.id.banner_indicator);
        topBannerBackground = (ImageView) this.findViewById(R.id.top_default_bannerbar_bg);
        bannerPagerContainer = this.findViewById(R.id.banner_pager_container);
        backButton = (ImageView) findViewById(R.id.productdetailactivity_back);
        // The back button is handled by BackOrFinishClickListener and is hidden while a video
        // plays.
        backButton.setOnClickListener(new BackOrFinishClickListener(this));

        titleBar = (PageTitleBar) findViewById(R.id.ptb_product);
        titleBar.setContentBackgroundColor(R.color.white);
        // Tab taps go through PageTabSelectListener, which holds this activity.
        titleBar.setOnTitleClickListener(new PageTabSelectListener(this));

        contentScrollView = (ScrollView) findViewById(R.id.sv_product_content);
        shareButton = findViewById(R.id.iv_product_share);
        shareButton.setOnClickListener(this);

        findViewById(R.id.product_detail_advisory).setOnClickListener(this);

        // Called last because the player layout uses videoHeight computed above.
        initVideoPlayer();
    }

    /**
     * 视频播放控件
     */
    private void initVideoPlayer() {
        // The certificate warning dialog is released in onDestroy.
        certWarnDialog = new PlayerCertWarnDialog(this);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setPlayerAgent(new MediaPlayerFactory(this));
        // The video starts at full width and the same height as the banner; onConfigurationChanged
        // changes this on rotation.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        videoView.setLayoutParams(videoParams);
        videoCloseView = findViewById(R.id.video_view_close);

        mediaController = new SimpleMediaController(this);
        mediaController.setFullScreenEnable(false);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        // Completion and close taps are handled by listeners that hold this activity.
        videoCloseView.setOnClickListener(new ProductDetailVideoClickListener(this));
        videoView.setOnErrorListener(playerErrorListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initVideoPlayer
     * assigns it.
     */
    private IMediaPlayer.OnErrorListener playerErrorListener = new PlayerErrorListener(this);

    /**
     * Reloads this activity's own product, whose result is delivered under this activity's key.
     */
    public void onEvent(ProductPaidEvent event) {
        // Only the source tag and a non-empty goodsId are checked; the goodsId value itself is not
        // compared.
        if (event != null && "productGoods".equals(event.from)) {
            if (!TextUtils.isEmpty(event.goodsId)) {
                loadProduct(productIdValue);
            }
        }
    }

    public void onEvent(PayFailedEvent event) {

        // Closes the screen only when the failure came from goods payment, names this product and
        // has the out-of-service code; other failures leave the screen open.
        if (event != null && "productGoods".equals(event.from)) {
            if (productIdValue == Integer.parseInt(event.goodsId)) {
                if (event.failCode == ContractBase.STATUS_OUT_OF_SERVICE) {
                    finish();
                }
            }
        }
    }


    private String getEventKey() {
        // Gives, for example, "ProductDetailActivity42" for id 42, so each product screen gets its
        // own model slot and events.
        return ProductDetailActivity.class.getSimpleName() + productIdValue;
    }


    @Override
    protected void onDestroy() {
        // Unregisters first so no EventBus event reaches a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.pause();
            // Releases the player and restores the back button so the video views are left in
            // their idle state.
            videoView.release(true);
            videoView.setVisibility(View.GONE);
            if (videoCloseView != null) {
                videoCloseView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);

            }
        }
        // The share bitmap is recycled here, and showShareDialog refuses recycled bitmaps.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (certWarnDialog != null) {
            certWarnDialog.release();
            certWarnDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the buy, advisory and share views, which are the views given this activity as
        // click listener.
        switch (v.getId()) {
            case R.id.productdetailactivity_start_buy://购买商品
                // Signed-out users go to login instead of buying; the tracking event below is
                // recorded for signed-in taps even when offline.
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(this);
                } else {
                    if (!NetworkUtils.isConnected(this)) {
                        showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    } else if (productDetailData != null && productDetailData.product_detail != null) {
                        buyProduct(productDetailData.product_detail.product_id);
                    }
                    activityTracker.onEvent("CommodityBuy");
                }
                break;
            case R.id.product_detail_advisory:
                CourserApplication.getAnalytics().onEvent("GoodsConsult");
                // advisoryClickListener receives the choice from the serviceOptions list.
                DialogUtils.dialogCustomSelectView(this, serviceOptions, advisoryClickListener);
                break;
            case R.id.iv_product_share:
                share();
                activityTracker.onEvent("ComDetailShare");
                break;
        }
    }

    ///////////-----------客户服务的点击方法----------/////////////

    final void copyToClipboard(String content) {

        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", content));
        // The content is put on the system clipboard as a plain-text clip labeled "Label" before
        // this toast.
        showCenterToast("复制成功", ToastManager.TOAST_TYPE.ATTENTION);
    }

    /**
     * An empty number shows an error toast; otherwise the QQ app is launched by its package name.
     */
    final void openQQ(String qqNum) {
        if (StringUtils.isEmpty(qqNum)) {
            showCenterToast("客服QQ号为空", ToastManager.TOAST_TYPE.ERROR);
        } else {
            // Any exception while launching is caught, and the toast asks the user to install QQ.
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
            } catch (Exception e) {
                Toast.makeText(ProductDetailActivity.this, "请安装QQ", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 电话客服
     */
    final void callCustomerService() {
        // The phone number comes from online config under the DEV plus REPORTINFOTEL key, and is
        // empty when not set.
        String phoneNum = OnlineConfig.getInstance().getStringOnlineValue(ProductDetailActivity.this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOTEL, "");

        if (StringUtils.isEmpty(phoneNum)) {
            showCenterToast("客服电话为空", ToastManager.TOAST_TYPE.ERROR);
        } else {
            CustomDialog dialog = DialogUtils.callCustomerService(ProductDetailActivity.this, getString(R.string.call_customer_service_title), phoneNum,
                    getString(R.string.call_customer_service_attached_msg), new DialPhoneListener(ProductDetailActivity.this, phoneNum));

            // The call dialog can only be left through its buttons, one of which uses
            // DialPhoneListener with this number.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }


    private void share() {
        // Does nothing until product details have loaded.
        if (productDetailData != null && productDetailData.product_detail != null) {

            // A bitmap from an earlier share is reused instead of being loaded again.
            if (shareBitmap != null) {
                showShareDialog(shareBitmap);
                return;
            } else if (productDetailData.product_detail.getProductCover() != null && !TextUtils.isEmpty(productDetailData.product_detail.getProductCover().url)) {
                // A cover URL is loaded on its own schedule; ProductImageLoadListener receives the
                // result.
                loadShareImage();
            } else {
                // Without a cover, the app icon is decoded, kept for later shares and shown right
                // away.
                shareBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_share_app);
                showShareDialog(shareBitmap);
            }
        }
    }


    /**
     * Handles the choice made in the advisory option dialog.
     */
    View.OnClickListener advisoryClickListener = new ServiceOptionClickListener(this);
    View.OnClickListener detailClickListener = new ProductDetailClickListener(this);

    private void loadShareImage() {
        // The URL is read when loading starts, so share() must have checked the cover for null
        // first.
        final String url = productDetailData.product_detail.getProductCover().url;
        ImageRender.getInstance().loadImage(url, new ProductImageLoadListener(ProductDetailActivity.this));
    }

    void showShareDialog(final Bitmap bitmap) {
        // Skips a missing or recycled bitmap and a finishing activity, so no dialog is shown on a
        // closing screen.
        if (bitmap != null && !bitmap.isRecycled() && !isFinishing()) {

            // The dialog is built once; later calls show it again with the title, text and URL
            // from the first build.
            if (shareDialog != null) {
                shareDialog.show();
                return;
            }


            // The compressed bitmap is used for the share image and is also kept in GlobalData.
            Bitmap compressBitmap = ImageUtils.compressImage(bitmap);
            UMImage localImage = new UMImage(this, compressBitmap);
            GlobalData.getInstance().setSharedBitmap(compressBitmap);
            // The share description falls back to the product name when the response has none.
            String description = TextUtils.isEmpty(productDetailData.getShareDesc()) ? productDetailData.product_detail.product_name : productDetailData.getShareDesc();
            shareDialog = DialogUtils.dialogCustomSharedView(this, productDetailData.product_detail.product_name, description, productDetailData.getShareUrl(),
                    localImage, "", CustomSharedView.ShareType.wap, true);

            shareDialog.show();
        }
    }

    private void buyProduct(int goodsId) {
        // A false online flag blocks buying with a notice; when the flag is missing the default
        // true allows buying.
        boolean canbuy = OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);
        if (!canbuy) {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
            return;
        }
        if (productDetailData != null && productDetailData.product_detail != null) {
            // One non-cancelable loading dialog is created and reused, so repeated taps do not
            // stack dialogs.
            if (buyingDialog == null) {
                buyingDialog = LoadingDialogManager.getInstance(this).showLoading(true, "正在购买...");
                buyingDialog.setCanceledOnTouchOutside(false);
                buyingDialog.setCancelable(false);
            }
            if (!buyingDialog.isShowing()) {
                buyingDialog.show();
            }

            ExistOrderResponseListener mListener = new ExistOrderResponseListener(this);
            ProductErrorListener mErrorListener = new ProductErrorListener(this);
            // The check URL is formatted with the session id and goods id; the reply goes to
            // ExistOrderResponseListener and failures to ProductErrorListener.
            String url = String.format(ApiUrls.hasBoughtUrl, SignInUser.getInstance().getSessionId() + "", goodsId);
            GsonRequest request = new GsonRequest<ExistGoodsOrderData>(url, ExistGoodsOrderData.class, mListener, mErrorListener);

            // The request is queued with this activity as its tag.
            RequestManager.addRequest(request, this);
        }
    }


    void handleOrderResult(ExistGoodsOrderData data) {

        // Closes the loading dialog opened by buyProduct before reporting the result.
        if (buyingDialog != null && buyingDialog.isShowing()) {
            buyingDialog.dismiss();
        }

        // A missing response, or a status that handleStatus returns false for, shows the
        // no-network toast.
        if (data == null || !ResponseHandler.handleStatus(this, data.status, data.error_info)) {
            showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        }
    }

    /**
     * Failure path for the order check: closes the loading dialog and shows the no-network toast.
     */
    final void onBuyFailed() {
        if (buyingDialog != null && buyingDialog.isShowing()) {
            buyingDialog.dismiss();
        }

        showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * 详情tab切换
     */
    final void  switchFragment(String fragmentTitle) {

        // Relies on bindProductDetail having created the fragments and set currentFragment; the
        // old fragment is hidden and the new one shown in one transaction.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(currentFragment);
        if(detailTabTitle.equals(fragmentTitle)){
            currentFragment = detailFragment;
        }else if(teacherTabTitle.equals(fragmentTitle)){
            currentFragment = teacherListFragment;
        }else if(courseTabTitle.equals(fragmentTitle)){
            currentFragment = courseListFragment;
        }else{
            // Any title that is not detail, teacher or course selects the comment fragment.
            currentFragment = commentFragment;
        }
        transaction.show(currentFragment);
        transaction.commit();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the video spans the longer and shorter screen sides, e.g. 1080 by 1920
        // gives 1920 wide and 1080 high.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = Math.max(screenSize.x, screenSize.y);
            params.height = Math.min(screenSize.x, screenSize.y);
            videoView.setLayoutParams(params);
            videoView.postInvalidate();
        } else {
            // Portrait restores full width and the 16:9 videoHeight from initViews.
            isLandscape = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = videoHeight;
            videoView.setLayoutParams(params);
            videoView.postInvalidate();
        }
    }


}
