/*
 * Shows the price of a product or an existing order and lets the user pay with stored balance,
 * live tickets or an external pay channel. It then runs the server steps of that payment. onCreate
 * reads the intent extras, and onContentReady posts a buy request; its listener calls
 * onBuyDataLoaded, which stores buyData and fills the views through bindPayInfo and setupPayPlats.
 * A confirm tap either asks the server to finish the purchase from balance or tickets, or asks it
 * to prepare an external payment whose data startPay hands to a channel handler. Channel results
 * arrive as PayCallbackEvent over EventBus and lead to a confirm, cancel or status request.
 * payType, buyData, submitting and tradeNo are the state these steps share.
 */
package com.lorrorex.courser.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.alipay.AlipayOrderInfo;
import com.lorrorex.courser.activity.pay.qqpay.QQPayOrderInfo;
import com.lorrorex.courser.activity.pay.wxpay.WxPay;
import com.lorrorex.courser.activity.pay.wxpay.WxPayOrderInfo;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.PayResultEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.model.contact.PayConfirmData;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.model.contact.PayPrepareData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.PackageManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.MultiPayPlatView;
import com.lorrorex.courser.view.shared.CustomCheckBox;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper listener objects receive this activity and call back into its package-private methods,
 * such as onBuyDataLoaded, startPay and the failure handlers. The activity itself handles the
 * confirm, back and agreement-link clicks, and MultiPayPlatView reports channel changes to it.
 */
public class ProductPayActivity extends BaseActivity implements View.OnClickListener, MultiPayPlatView.OnPayPlatChangeListener {

    /**
     * Extra keys read once in onCreate. At least one of EXTRA_PRODUCT_ID and EXTRA_ORDER_ID must
     * be non-empty, or the activity finishes before building any views.
     */
    public static final String EXTRA_PRODUCT_ID = "productID";
    public static final String EXTRA_PRODUCT_TYPE = "productType";
    public static final String EXTRA_PRODUCT_NAME = "productName";
    public static final String EXTRA_PRODUCT_NUM = "productNum";
    public static final String EXTRA_PRODUCT_COVER_URL = "productCoverURL";

    /**
     * An address id is sent only when it is zero or more, and only for product purchases, never
     * when an order id is given.
     */
    public static final String EXTRA_ADDRESS_ID = "addressID";
    public static final String EXTRA_ORDER_ID = "orderID";
    public static final String EXTRA_VIDEO_ID = "videoID";

    /**
     * The live-ticket option exists only when this extra is non-zero and EXTRA_LIVE_TICKET_PRICE
     * is above zero.
     */
    public static final String EXTRA_ACCEPT_LIVE_TICKET = "acceptliveticket";
    public static final String EXTRA_LIVE_TICKET_NAME = "liveTicketName";
    public static final String EXTRA_LIVE_TICKET_PRICE = "liveTicketPrice";

    public static final String EXTRA_TEACHER_ID = "teacherID";

    /**
     * When true and the product name is non-empty, the validity day count is shown beside the
     * name. EXTRA_VALIDITY_DAY defaults to 90.
     */
    public static final String EXTRA_IS_VALIDITY = "isValidity";
    /**
     * When this is empty, the app channel from AppUtils.getChannel is sent as OEMTag instead.
     */
    public static final String EXTRA_OEM_TAG = "OEMTag";
    public static final String EXTRA_EXPANSION = "expansion";
    public static final String EXTRA_VALIDITY_DAY = "key_validity_day";
    public static final String EXTRA_USER_NOTE = "user_note";

    private static final String TAG = ProductPayActivity.class.getSimpleName();
    /**
     * The pattern has at least one integer digit and two fraction digits, so 12.5 becomes "12.50"
     * and 0.5 becomes "0.50". Rounding is half-even.
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.00");
    private String productId;
    private String productName;
    /**
     * Defaults to 1 and is sent as "num" in the buy request.
     */
    private int productNum;
    private int addressId;
    /**
     * When set, the activity pays an existing order: the buy request sends it as server_trade_no
     * in place of the product fields, and posted events carry it instead of productId.
     */
    private String orderId;
    /**
     * Compared with "productVideo", "productGift" and "productGoods" through productType.equals,
     * so it must be non-null by the time a payment result is handled.
     */
    private String productType;
    private int videoId;

    private int teacherId;
    private int acceptLiveTicket;
    private String liveTicketName;
    /**
     * Number of tickets the product costs. It is compared with the user's ticket count from
     * buyData and subtracted from the cached count after a ticket payment.
     */
    int liveTicketPrice;
    /**
     * Null until the buy response arrives, and the confirm button does nothing while it is null.
     */
    PayBuyData buyData;
    /**
     * Starts as AliPay and is reassigned by bindPayInfo, setupPayPlats, onPayPlatChanged and
     * onLoadError. onEvent drops any callback whose pay type value differs from it.
     */
    PayType payType = PayType.AliPay;
    private boolean isValidity = false;
    private int validityDay;
    boolean hasLiveTicketOption = true;
    /**
     * True when the user's ticket count from buyData is at least liveTicketPrice. It is set in
     * onBuyDataLoaded and again in bindPayInfo.
     */
    boolean liveTicketCovers;
    /**
     * Set on confirm when the ticket path is taken. onFinishDataLoaded deducts tickets from the
     * cached count only when it is true.
     */
    private boolean payByLiveTicket;
    /**
     * Blocks a second confirm while a request is running. onClick sets it, and dismissLoading
     * clears it.
     */
    private boolean submitting;


    /**
     * Refreshed in setupPayPlats each time the buy data is bound, and used to enable or disable
     * the matching channels.
     */
    boolean wechatInstalled;
    boolean qqInstalled;

    private String coverUrl;

    private String oemTag;

    private String expansion;

    private String userNote;

    /**
     * Server trade number from the last prepare response. onEvent uses it when a callback carries
     * no trade number.
     */
    private String tradeNo;

    CustomCheckBox balanceCheckBox;
    TextView otherMoneyText;
    View confirmButton;
    MultiPayPlatView payPlatView;

    private LinearLayout otherMoneyContainer;
    private TextView amountText;
    private TextView productNameText;
    private TextView validityDaysText;

    private TextView balanceText;

    private TextView descriptionText;
    private View ticketContainer;
    private View typeSeparatorView;
    private TextView liveTicketText;
    private TextView ticketCountText;
    CustomCheckBox ticketCheckBox;
    private CheckBox protocolCheckBox;
    private View couponContainer;
    private TextView couponDescriptionText;
    private TextView couponTitleText;
    private TextView voucherDescriptionText;

    /**
     * Each listener holds this activity and forwards the check state back to it.
     */
    private CustomCheckBox.OnCheckListener balanceCheckListener = new ProductPayBalanceCheckListener(this);

    private CustomCheckBox.OnCheckListener ticketCheckListener = new ProductPayTicketCheckListener(this);

    /**
     * Registered in onCreate and unregistered in onDestroy under the same id condition.
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * so the two conditions must stay in step.
     */
    private BroadcastReceiver packageReceiver = new ProductPayPackageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else, so onDestroy unregisters it even when the activity
        // finishes early for missing ids.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        activityTracker.onEvent("Pay");
        CourserApplication.getAnalytics().onEvent("Paymentpage");
        setContentView(R.layout.activity_pay_productpayactivity);

        if (null != getIntent()) {
            productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
            productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
            coverUrl = getIntent().getStringExtra(EXTRA_PRODUCT_COVER_URL);
            isValidity = getIntent().getBooleanExtra(EXTRA_IS_VALIDITY, false);
            validityDay = getIntent().getIntExtra(EXTRA_VALIDITY_DAY, 90);
            productNum = getIntent().getIntExtra(EXTRA_PRODUCT_NUM, 1);
            addressId = getIntent().getIntExtra(EXTRA_ADDRESS_ID, -1);
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
            productType = getIntent().getStringExtra(EXTRA_PRODUCT_TYPE);
            videoId = getIntent().getIntExtra(EXTRA_VIDEO_ID, -1);
            teacherId = getIntent().getIntExtra(EXTRA_TEACHER_ID, -1);
            acceptLiveTicket = getIntent().getIntExtra(EXTRA_ACCEPT_LIVE_TICKET, 0);
            liveTicketName = getIntent().getStringExtra(EXTRA_LIVE_TICKET_NAME);
            liveTicketPrice = getIntent().getIntExtra(EXTRA_LIVE_TICKET_PRICE,0);
            oemTag = getIntent().getStringExtra(EXTRA_OEM_TAG);
            expansion = getIntent().getStringExtra(EXTRA_EXPANSION);
            userNote = getIntent().getStringExtra(EXTRA_USER_NOTE);
            // Both conditions are needed: acceptLiveTicket 1 with price 0 gives no option, and
            // acceptLiveTicket 1 with price 5 gives one.
            if (0 != acceptLiveTicket && liveTicketPrice > 0) {
                hasLiveTicketOption = true;
            } else {
                hasLiveTicketOption = false;
            }
        }

        // With neither id, the views and the receiver are skipped. onDestroy checks the same ids
        // before unregistering.
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            initViews();
            registerPackageReceiver();
            onContentReady();
        }
    }

    /**
     * Binds the views and wires their listeners. The ticket row visibility set here is only the
     * first state, because bindPayInfo sets it again once buy data arrives.
     */
    private void initViews() {
        addErrorView((RelativeLayout) findViewById(R.id.pay_content_container));
        descriptionText = (TextView) findViewById(R.id.recharge_money_description);
        otherMoneyContainer = (LinearLayout)findViewById(R.id.ll_pay_money_other);
        productNameText = (TextView) findViewById(R.id.pay_product_name);
        validityDaysText = (TextView) findViewById(R.id.pay_product_days_validity);
        amountText = (TextView) findViewById(R.id.pay_money_amount_text);
        balanceText = (TextView) findViewById(R.id.pay_my_balance);
        balanceCheckBox = (CustomCheckBox) findViewById(R.id.pay_my_balance_checkbox);
        otherMoneyText = (TextView) findViewById(R.id.pay_money_other);
        ticketContainer = findViewById(R.id.pay_my_ticket_container);
        ticketCheckBox = (CustomCheckBox) findViewById(R.id.pay_my_ticket_checkbox);
        typeSeparatorView = findViewById(R.id.pay_money_type_seperator_text);
        liveTicketText = (TextView) findViewById(R.id.pay_money_videolive_ticket_text);
        ticketCountText = (TextView) findViewById(R.id.pay_my_ticket_count_text);
        confirmButton = findViewById(R.id.recharge_money_confirm_btn);
        payPlatView = (MultiPayPlatView)findViewById(R.id.ll_multi_pay_view);
        payPlatView.setOnPayPlatChangeListener(this);

        confirmButton.setOnClickListener(this);
        balanceCheckBox.setCheckListener(balanceCheckListener);
        ticketCheckBox.setCheckListener(ticketCheckListener);

        findViewById(R.id.headbar_left_btn_container).setOnClickListener(this);
        if (hasLiveTicketOption) {
            ticketContainer.setVisibility(View.VISIBLE);
        } else {
            ticketContainer.setVisibility(View.GONE);
        }
        protocolCheckBox = (CheckBox)findViewById(R.id.register_pay_protoclo_ckb);
        protocolCheckBox.setOnCheckedChangeListener(new ProductPayAgreementListener(this));
        couponContainer = findViewById(R.id.view_pay_coupon_rl);
        voucherDescriptionText = (TextView)findViewById(R.id.pay_product_voucher_des);
        couponDescriptionText = (TextView) findViewById(R.id.view_pay_coupon_des_tv);
        couponTitleText = (TextView) findViewById(R.id.view_pay_coupon_title);
        findViewById(R.id.register_pay_protocol_tv).setOnClickListener(this);
    }

    /**
     * Does nothing while buyData is null. Otherwise it fills the name, amounts, coupon and ticket
     * rows, picks the starting payType and rebuilds the channel list.
     */
    private void bindPayInfo() {
        if (null != buyData) {
            if (isValidity && !TextUtils.isEmpty(productName)) {
                String daysValidity = " (" + validityDay + "天)";
                validityDaysText.setText(daysValidity);
                productNameText.setText(productName.trim() + " ");
                // Measures the day label with no size limit and reserves its measured width as
                // right padding on the name view. For example, a label 60px wide gives the name
                // 60px of right padding.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                validityDaysText.measure(widthSpec, heightSpec);
                int measuredWidth = validityDaysText.getMeasuredWidth();
                productNameText.setPadding(0, 0, measuredWidth, 0);
                validityDaysText.setVisibility(View.VISIBLE);
            } else {
                productNameText.setText(productName);
                validityDaysText.setVisibility(View.GONE);
            }

            // Amounts are shown with String.valueOf as they come from buyData, not through
            // PRICE_FORMAT.
            amountText.setText(String.valueOf(buyData.getTotalPrice()));
            balanceText.setText(getResources().getString(R.string.product_pay_money_format, buyData.getMyBalance()));
            otherMoneyText.setText(String.valueOf(buyData.getNeedMore()));
            // The coupon row shows only for a voucher id above zero, though the title text is set
            // in both cases.
            if (buyData.voucher_id > 0) {
                couponContainer.setVisibility(View.VISIBLE);
            } else {
                couponContainer.setVisibility(View.GONE);
            }
            couponTitleText.setText(buyData.voucher_title);
            if (TextUtils.isEmpty(buyData.voucher_desc)) {
                couponDescriptionText.setVisibility(View.GONE);
            } else {
                couponDescriptionText.setText(buyData.voucher_desc);
                couponDescriptionText.setVisibility(View.VISIBLE);
            }
            if (hasLiveTicketOption) {
                ticketContainer.setVisibility(View.VISIBLE);
                liveTicketText.setVisibility(View.VISIBLE);
                typeSeparatorView.setVisibility(View.VISIBLE);
                ticketCountText.setText(getResources().getString(R.string.product_pay_my_ticket_format, buyData.getLiveTicket()));
                liveTicketText.setText(getResources().getString(R.string.product_pay_my_ticket_price_format,
                        liveTicketPrice, TextUtils.isEmpty(liveTicketName) ? "直播券" : liveTicketName));
                // With 3 tickets and a price of 5, the ticket box is hidden (INVISIBLE keeps its
                // space), and the balance box shows and is checked only when the diamond balance
                // is positive. With 5 or more tickets, tickets are preselected, balance is
                // unchecked and the amount still to pay reads 0.
                if (buyData.getLiveTicket() < liveTicketPrice) {
                    liveTicketCovers = false;
                    ticketCheckBox.setVisibility(View.INVISIBLE);
                    if (buyData.getDiamondBalance() <= 0) {
                        balanceCheckBox.setVisibility(View.INVISIBLE);
                    } else {
                        balanceCheckBox.setVisibility(View.VISIBLE);
                        balanceCheckBox.setChecked(true);
                    }
                } else {
                    liveTicketCovers = true;
                    ticketCheckBox.setVisibility(View.VISIBLE);
                    ticketCheckBox.setChecked(true);
                    balanceCheckBox.setChecked(false);
                    otherMoneyText.setText("0");
                }
            } else {
                ticketContainer.setVisibility(View.GONE);
                liveTicketText.setVisibility(View.GONE);
                typeSeparatorView.setVisibility(View.GONE);
                if (buyData.getDiamondBalance() <= 0) {
                    balanceCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    balanceCheckBox.setVisibility(View.VISIBLE);
                    balanceCheckBox.setChecked(true);
                }
            }

            descriptionText.setText(buyData.getDescription());

            // Ticket payment and plain balance payment both map to Account, and a lack of CNY maps
            // to AliPay. setupPayPlats may replace AliPay with the view's default channel.
            if (hasLiveTicketOption && liveTicketCovers && null != ticketCheckBox && ticketCheckBox.getChecked()) {
                payType = PayType.Account;
            } else if (buyData.isLackCNY()) {
                payType = PayType.AliPay;
            } else {
                payType = PayType.Account;
            }
            setupPayPlats();
        }
    }

    /**
     * Called by the buy listener. liveTicketCovers is set here before binding, and bindPayInfo
     * recomputes it when the ticket option exists.
     */
    void onBuyDataLoaded(final PayBuyData data) {
        buyData = data;
        if (data.getLiveTicket() >= liveTicketPrice) {
            liveTicketCovers = true;
        } else {
            liveTicketCovers = false;
        }
        hideError();
        bindPayInfo();
        // GoodsSelectedEvent is posted only for product purchases, that is, when no order id was
        // given.
        if (null != buyData && TextUtils.isEmpty(orderId)) {
            EventBus.getDefault().post(GoodsSelectedEvent.build(productId, buyData.getServerTradeNO(), productType));
        }
    }

    final void onNetworkUnavailable() {
        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }

    /**
     * A null result is ignored. Any other result posts a failure event keyed by order id or
     * product id and closes the activity.
     */
    void handleBuyResult(PayBuyData result) {
        if (result != null) {
            EventBus.getDefault().post(PayFailedEvent.build(TextUtils.isEmpty(orderId) ? productId : orderId,
                    productType, result.getStatus()));

            // Status 77 with a non-empty existing order id opens that order's detail page. Every
            // other status shows the server's error text.
            if (result.getStatus() == 77 && !TextUtils.isEmpty(result.getExistOrderId())) {
                PageNavigator.openMyOrderDetailById(ProductPayActivity.this, result.getExistOrderId());
            } else {
                ToastManager.getInstance().showToastCenter(ProductPayActivity.this,
                        result.error_info, ToastManager.TOAST_TYPE.ERROR);
            }

            finish();
        }
    }

    @Override
    protected void onContentReady() {
        // Shows the loading state in the error view until the buy response replaces it.
        showError(BaseErrorView.ErrorViewState.Loading);
        requestBuyData();
    }

    /**
     * EventBus delivers PayCallbackEvent here by the onEvent method name. Events with no status,
     * or with a pay type value that differs from payType, are dropped, so only the channel this
     * screen started is handled.
     */
    public void onEvent(PayCallbackEvent event) {
        if (event == null || event.getStatus() == null) {
            return;
        }
        if (payType == null || payType.getValue() != event.getPayType().getValue()) {
            return;
        }

        dismissLoading();
        // QQWallet and ParentPay results are handled locally with no server confirm request.
        // Success navigates or shows a toast, posts refresh and result events (plus
        // ProductPaidEvent for goods) and finishes. Confirming and unknown show a toast, and
        // cancel does nothing.
        if (event.getPayType() == PayType.QQWallet || event.getPayType() == PayType.ParentPay) {
            switch (event.getStatus()) {
                case SUCCESS:
                    if (!productType.equals("productVideo")
                            && !productType.equals("productGift")) {
                        PageNavigator.openPayFinish(ProductPayActivity.this, productId, orderId);
                    } else {
                        ToastManager.getInstance().showToastCenter(this, R.string.pay_result_success,
                                ToastManager.TOAST_TYPE.DONE);
                    }
                    EventBus.getDefault().post(RefreshDataEvent.build(ProductPayActivity.class.getSimpleName()));
                    EventBus.getDefault().post(PayResultEvent.build(PayResult.SUCCESS, event.getTradeNo()));
                    if (productType.equals("productGoods")) {
                        EventBus.getDefault().post(ProductPaidEvent.build(productId, productType, null));
                    }
                    finish();
                    break;
                case CONFIRMING:
                case UNKNOWN:
                    showCenterToast(R.string.pay_result_confirming, ToastManager.TOAST_TYPE.DONE);
                    break;
                case CANCEL:
                    break;
                default:
                    break;
            }
            return;
        }

        // Falls back to the trade number stored by startPay when the callback has none.
        String tn = TextUtils.isEmpty(event.getTradeNo()) ? tradeNo : event.getTradeNo();
        // Success goes to the confirm endpoint, confirming only shows a toast, cancel goes to the
        // cancel endpoint, and unknown goes to the status endpoint.
        switch (event.getStatus()) {
            case SUCCESS:
                requestConfirm(event.getReceipt(), tn);
                break;
            case CONFIRMING:
                onPayConfirming(event.getReceipt(), tn);
                break;
            case CANCEL:
                queryPayStatus(tn);
                break;
            case UNKNOWN:
                queryOrderStatus(tn);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Mirrors the check in onCreate, so the receiver is unregistered only if it was
        // registered.
        if (!TextUtils.isEmpty(productId) || !TextUtils.isEmpty(orderId)) {
            unregisterPackageReceiver();
        }
        CourserApplication.getAnalytics().onEvent("FilePayBack");
        super.onDestroy();
    }

    /**
     * Stops with a toast when the online config flag is false; the flag counts as true when it is
     * absent. The request sends either the order id or the product, count and optional address,
     * along with the session, teacher, OEMTag, expansion and note fields.
     */
    private void requestBuyData() {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(this,
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
            return;
        }
        ProductPayBuyListener listener = new ProductPayBuyListener(this);
        BuyDataErrorListener errorListener = new BuyDataErrorListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        // An order id takes priority, so product_id and num are not sent for an existing order.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("server_trade_no", orderId);
        } else {
            params.put("product_id", productId);
            params.put("num", String.valueOf(productNum));
            if (addressId >= 0) {
                params.put("address_id", String.valueOf(addressId));
            }
        }
        // Sent for product purchases and order payments alike, whenever it is zero or more.
        if (teacherId >= 0) {
            params.put("teacher_id", String.valueOf(teacherId));
        }

        if (TextUtils.isEmpty(oemTag)) {
        params.put("OEMTag", AppUtils.getChannel(CourserApplication.getAppContext()) + "");
        } else {
            params.put("OEMTag", oemTag);
        }
        if (!TextUtils.isEmpty(expansion)) {
        params.put("expansion", expansion + "");
        }
        if (!TextUtils.isEmpty(userNote)) {
            params.put("user_note", userNote);
        }
        String url = ApiUrls.payBuyUrl;
        // A POST whose response GsonRequest parses into PayBuyData. It goes to
        // ProductPayBuyListener or to BuyDataErrorListener.
        GsonRequest<PayBuyData> request = new GsonRequest<>(Request.Method.POST,
                url, PayBuyData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * On success it updates the cached diamond balance, and deducts tickets only for a ticket
     * payment: a cached count of 10 with a price of 3 becomes 7. It then posts profile and paid
     * events. The activity finishes in every case, including a null or failed response.
     */
    void onFinishDataLoaded(PayFinishData data) {
        dismissLoading();
        if (data != null && data.isSeccuss()){
            CourserApplication.getAnalytics().onEvent("FilePayNow");
            if (!productType.equals("productVideo")
                    && !productType.equals("productGift")) {
                PageNavigator.openPayFinish(ProductPayActivity.this, productId, orderId);
            } else {
                ToastManager.getInstance().showToastCenter(this, R.string.pay_result_success,
                        ToastManager.TOAST_TYPE.DONE);
            }
            SignInUser.getInstance().setUserDiamondBalance(data.getDiamondBalance());
            if (hasLiveTicketOption && liveTicketCovers && payByLiveTicket) {
                SignInUser.getInstance().setUserTicketCount(
                        SignInUser.getInstance().getUserTicketCount() - liveTicketPrice);
            }
            EventBus.getDefault().post(UserProfileEvent.build(true));
            // The third argument is the real video id from the response for "productVideo", and
            // productId for every other type.
            EventBus.getDefault().post(ProductPaidEvent.build(TextUtils.isEmpty(orderId) ? productId : orderId,
                    productType, "productVideo".equals(productType) ? data.getRealVideoId() : productId));
        }
        onPayCleanup();
        finish();
    }
    /**
     * A null response only re-enables the button and shows a generic failure, leaving the screen
     * open. A response with an error shows the server's text, posts a failure event and closes.
     */
    void onFinishFailed(PayFinishData data) {
        if (data == null) {
            dismissLoading();
            ToastManager.getInstance().showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        } else {
            ToastManager.getInstance().showToastCenter(this, data.error_info, ToastManager.TOAST_TYPE.ERROR);
            dismissLoading();
            EventBus.getDefault().post(PayFailedEvent.build(TextUtils.isEmpty(orderId) ? productId : orderId,
                    productType, data.getStatus()));
            finish();
        }
    }

    /**
     * Finishes the purchase on the server from the trade number in buyData. The voucher id is
     * added when above zero, and pay_by_live_ticket=1 is added for the ticket path.
     */
    private void requestFinish(boolean withLiveTicket) {
        ProductPayFinishListener listener = new ProductPayFinishListener(this);
        ProductPayFinishErrorListener errorListener = new ProductPayFinishErrorListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", buyData.getServerTradeNO());
        if (null != buyData && buyData.voucher_id > 0) {
            params.put("voucher_id", buyData.voucher_id + "");
        }
        if (withLiveTicket) {
            params.put("pay_by_live_ticket", "1");
        }
        String url = ApiUrls.payFinishUrl;
        GsonRequest<PayFinishData> request = new GsonRequest<>(Request.Method.POST,
                url, PayFinishData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * Called from the prepare listener with the price given to requestPrepare. Null data does
     * nothing. The trade number is stored before the handler starts, so onEvent can fall back to
     * it.
     */
    void startPay(PayPrepareData data, float price) {
        if (data == null) {
            return;
        }

        tradeNo = data.getServerTradeNO();

        PayChannel handler;
        switch (payType) {
            case AliPay:
                handler = PayHandlerFactory.create(PayType.AliPay, ProductPayActivity.this);
                AlipayOrderInfo alipayOrderInfo = new AlipayOrderInfo();
                alipayOrderInfo.setTradeNo(data.getServerTradeNO());
                // The same two-decimal text as the "price" parameter of the prepare request.
                alipayOrderInfo.setPrice(PRICE_FORMAT.format(price));
                alipayOrderInfo.setBody(data.getBody());
                alipayOrderInfo.setNotifyUrl(data.getNotifyURL());
                alipayOrderInfo.setSubject(data.getSubject());
                alipayOrderInfo.setParams(data.getParams());
                alipayOrderInfo.setSign(data.getTradeSign());
                handler.pay(alipayOrderInfo);
                break;
            case WxPay:
                handler = PayHandlerFactory.create(PayType.WxPay, ProductPayActivity.this);
                WxPayOrderInfo weChatOrderInfo = new WxPayOrderInfo();
                weChatOrderInfo.setPrepayId(data.getPrepayID());
                // The timestamp is taken on the device when payment starts, not from the server
                // data.
                String currentTimestamp = String.valueOf(WxPay.currentTimestamp());
                weChatOrderInfo.setTimestamp(currentTimestamp);
                handler.pay(weChatOrderInfo);
                break;
            case QQWallet:
                handler = PayHandlerFactory.create(PayType.QQWallet, ProductPayActivity.this);
                // A non-empty server pay time is parsed as epoch seconds, and Long.parseLong
                // throws NumberFormatException on non-numeric text. An empty value uses the
                // current time in seconds: 5000 ms becomes 5.
                QQPayOrderInfo qqPayOrderInfo = new QQPayOrderInfo.Builder()
                        .setAppId(data.getAppid())
                        .setTokenId(data.getTokenId())
                        .setTradeNo(data.getServerTradeNO())
                        .setPubAcc(data.getPub_acc())
                        .setPubAccHint("")
                        .setNonce(data.getNonce())
                        .setTimestamp(TextUtils.isEmpty(data.getPayTime())
                                ? System.currentTimeMillis() / 1000L
                                : Long.parseLong(data.getPayTime()))
                        .setBargainorId(data.getBargainorId())
                        .setSign(data.getTradeSign())
                        .setSignType(data.getSignType())
                        .build();
                handler.pay(qqPayOrderInfo);
                break;
            // Pay types other than these three start no handler here.
            default:
                break;
        }
    }

    /**
     * Null data does nothing. Otherwise it shows the server error, re-enables the button, posts a
     * failure event and closes.
     */
    private void onPrepareFailed(PayPrepareData data) {
        if (data != null) {
            ToastManager.getInstance().showToastCenter(this, data.error_info, ToastManager.TOAST_TYPE.ERROR);
            dismissLoading();
            EventBus.getDefault().post(PayFailedEvent.build(TextUtils.isEmpty(orderId) ? productId : orderId,
                    productType, data.getStatus()));
            finish();
        }
    }

    void onPrepareEmpty(PayPrepareData data) {
        dismissLoading();
    }

    /**
     * Navigates or shows a toast before checking data. The balance update and events follow only
     * when data is non-null, and for "productVideo" the paid event's third argument is null.
     */
    void onConfirmSuccess(PayConfirmData data) {
        if (!productType.equals("productVideo")
                && !productType.equals("productGift")) {
            PageNavigator.openPayFinish(ProductPayActivity.this, productId, orderId);
        } else {
            ToastManager.getInstance().showToastCenter(this, R.string.pay_result_success,
                    ToastManager.TOAST_TYPE.DONE);
        }

        dismissLoading();
        if (null != data) {
            SignInUser.getInstance().setUserDiamondBalance(data.getDiamondBalance());
            EventBus.getDefault().post(UserProfileEvent.build(true));
            EventBus.getDefault().post(ProductPaidEvent.build(TextUtils.isEmpty(orderId) ? productId : orderId,
                    productType, "productVideo".equals(productType) ? null : productId));
        }
        onPayCleanup();

        finish();
    }

    /**
     * Shows the illegal-order toast only when the response marks the order illegal, but always
     * re-enables the button.
     */
    final void onPrepareIllegal(PayPrepareData data) {
        if (data != null && data.isIllegalOrder()) {
            ToastManager.getInstance().showToastCenter(this, R.string.product_pay_illegal_order,
                    ToastManager.TOAST_TYPE.ERROR);
        }
        dismissLoading();
    }

    /**
     * An illegal order gets its own message, and any other failure, including null data, shows the
     * no-internet text.
     */
    void onConfirmFailed(PayConfirmData data) {
        ToastManager.getInstance().showToastCenter(this, (data != null && data.isIllegalOrder()) ?
                R.string.product_pay_illegal_order : R.string.no_internet_available);
        dismissLoading();
    }

    /**
     * Shows the server's error text when data exists and the generic failure text otherwise, then
     * re-enables the button.
     */
    final void onPrepareError(PayPrepareData data) {
        if (data != null) {
            ToastManager.getInstance().showToastCenter(this, "" + data.error_info, ToastManager.TOAST_TYPE.ERROR);
        } else {
            ToastManager.getInstance().showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        }
        dismissLoading();
    }

    private void onPayConfirming(String receipt, String tradeNo) {
        showCenterToast(R.string.pay_result_confirming, ToastManager.TOAST_TYPE.DONE);
        dismissLoading();
    }

    /**
     * Illegal orders get their own message, and everything else shows the generic failure.
     */
    final void onPayFailed(PayPrepareData data) {
        ToastManager.getInstance().showToastCenter(this, (data != null && data.isIllegalOrder()) ?
                R.string.product_pay_illegal_order : R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        dismissLoading();
    }

    private void onPayCleanup() {

    }

    /**
     * Logs an analytics event for AliPay or WxPay, then asks the server to prepare an external
     * payment. The price is sent twice: 12.99 becomes price "12.99" and recharge_num "12", because
     * the int cast truncates. The listener keeps the float, so startPay receives the same value.
     */
    private void requestPrepare(int type, String buyTradeNo, float price) {
        if (type == PayType.AliPay.getValue()) {
            activityTracker.onEvent("Alipay");
        } else if (type == PayType.WxPay.getValue()) {
            activityTracker.onEvent("FilePayDone");
        }
        ProductPayPrepareFloatListener listener = new ProductPayPrepareFloatListener(this, price);
        ProductPayPrepareErrorListener errorListener = new ProductPayPrepareErrorListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        String ip = DeviceUtils.getIpAddress(this);
        params.put("ip", ip);
        params.put("price", PRICE_FORMAT.format(price));
        params.put("gift", "0");
        params.put("recharge_num", String.valueOf((int)price));
        params.put("did", CourserApplication.getAppDeviceId());
        params.put("type", String.valueOf(type));
        params.put("buy_trade_no", buyTradeNo);
        if (TextUtils.isEmpty(oemTag)) {
            params.put("OEMTag", AppUtils.getChannel(CourserApplication.getAppContext()) + "");
        } else {
            params.put("OEMTag", oemTag);
        }
        String url = ApiUrls.payPrepareUrl;
        GsonRequest<PayPrepareData> request = new GsonRequest<>(Request.Method.POST,
                url, PayPrepareData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * Sends type 1 when payType is null. The receipt is added only when non-empty.
     */
    private void requestConfirm(String receipt, String tradeNo) {
        ProductPayConfirmListener listener = new ProductPayConfirmListener(this);
        ProductPayConfirmErrorListener errorListener = new ProductPayConfirmErrorListener(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", tradeNo);
        params.put("type", String.valueOf(payType == null ? 1 : payType.getValue()));
        if (!TextUtils.isEmpty(receipt)) {
            params.put("receipt", receipt);
        }
        String url = ApiUrls.payConfirmUrl;
        GsonRequest<PayConfirmData> request = new GsonRequest<PayConfirmData>(Request.Method.POST,
                url, PayConfirmData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * Used when the channel reports cancel. The response is parsed as PayPrepareData and handled
     * by ProductPayPrepareListener.
     */
    private void queryPayStatus(String tradeNo) {
        ProductPayPrepareListener listener = new ProductPayPrepareListener(ProductPayActivity.this);
        QueryErrorListener errorListener = new QueryErrorListener(ProductPayActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", tradeNo);
        String url = ApiUrls.payCancelUrl;
        GsonRequest<PayPrepareData> request = new GsonRequest<PayPrepareData>(Request.Method.POST,
                url, PayPrepareData.class, params, listener, errorListener);
        RequestManager.addRequest(request, ProductPayActivity.this);
    }

    /**
     * Used when the channel reports an unknown result, and asks the server for the order's status.
     */
    private void queryOrderStatus(String tradeNo) {
        QueryPayStatusSuccessListener listener = new QueryPayStatusSuccessListener(ProductPayActivity.this);
        QueryPayStatusErrorListener errorListener = new QueryPayStatusErrorListener(ProductPayActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", tradeNo);
        String url = ApiUrls.payFailedUrl;
        GsonRequest<PayPrepareData> request = new GsonRequest<PayPrepareData>(
                Request.Method.POST, url, PayPrepareData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_money_confirm_btn:
                // Logged before the guard, so every tap is counted, including taps ignored while a
                // request runs.
                CourserApplication.getAnalytics().onEvent("Immediatepayment");
                if (submitting) {
                    return;
                }
                // Needs loaded buy data that is either successful or marked as lacking CNY.
                if (buyData == null || (!buyData.isSeccuss() && !buyData.isLackCNY())) {
                    return;
                }
                if (!NetworkUtils.isConnected(ProductPayActivity.this)) {
                    ToastManager.getInstance().showToastCenter(ProductPayActivity.this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
                // A mode counts as chosen when the balance is checked and buyData is successful,
                // when tickets cover the price and are checked, or when a channel is checked.
                // Otherwise, if nothing more is owed and a voucher exists, the balance box is
                // checked for the user. For example, needMore 0 with voucher 12 proceeds, and
                // needMore 5 with no channel shows an error.
                if ((null != balanceCheckBox && balanceCheckBox.getChecked() && buyData.isSeccuss())
                        || (hasLiveTicketOption && liveTicketCovers && null != ticketCheckBox && ticketCheckBox.getChecked())
                        || payPlatView.getCheckedPayPlat() != null) {
                    // a payment mode is already selected
                } else if (buyData.getNeedMore() <= 0 && buyData.voucher_id > 0) {
                    balanceCheckBox.setChecked(true);
                } else {
                    ToastManager.getInstance().showToastCenter(ProductPayActivity.this,
                            R.string.product_pay_unselected_correct_mode, ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
                // Disabled and flagged before any request; each result path undoes this through
                // dismissLoading.
                confirmButton.setEnabled(false);
                submitting = true;
                payByLiveTicket = false;
                LoadingDialogManager.getInstance(ProductPayActivity.this).showLoading(true, getResources().getString(R.string.dialog_loading_info));
                // The order of checks decides the path: tickets first, then balance, then the
                // external channel in payType.
                if (hasLiveTicketOption && liveTicketCovers && null != ticketCheckBox && ticketCheckBox.getChecked()) {
                    payByLiveTicket = true;
                    requestFinish(true);
                } else if (null != balanceCheckBox && balanceCheckBox.getChecked() && buyData.isSeccuss()) {
                    requestFinish(false);
                } else {
                    reportPayType(payType);
                    // A checked balance means only the remainder is charged externally. With
                    // needMore 10 and total 30, a checked balance sends 10 and an unchecked one
                    // sends 30. ParentPay opens its own page instead of a prepare request.
                    if (payType == PayType.ParentPay) {
                        PageNavigator.openParentPay(ProductPayActivity.this, 2, buyData.getServerTradeNO(),
                                balanceCheckBox.getChecked() ? buyData.getNeedMore() : buyData.getTotalPrice());
                    } else {
                        requestPrepare(payType.getValue(), buyData.getServerTradeNO(),
                                balanceCheckBox.getChecked() ? buyData.getNeedMore() : buyData.getTotalPrice());
                    }
                    // For WxPay, QQWallet and ParentPay, a DelayedPayCheckTask runs on the main
                    // handler 1500 ms later.
                    if (payType.getValue() == PayType.WxPay.getValue() || payType.getValue() == PayType.QQWallet.getValue()
                            || payType.getValue() == PayType.ParentPay.getValue()) {
                        CourserApplication.getMainHandler().postDelayed(new DelayedPayCheckTask(this), 1500);
                    }
                }
                break;
            case R.id.headbar_left_btn_container:
                finish();
                break;
            // Opens the purchase agreement page in the in-app web view.
            case R.id.register_pay_protocol_tv:
                Intent intent = new Intent(ProductPayActivity.this, CustomWebViewActivity.class);
                intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", "http://files.example/static/protocal_buy.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Logs QQWallet and ParentPay choices. AliPay is logged in requestPrepare instead, and other
     * types log nothing here.
     */
    private void reportPayType(PayType type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case QQWallet:
                activityTracker.onEvent("QQpay");
                break;
            case ParentPay:
                activityTracker.onEvent("ParentPay");
                break;
            case AliPay:
                break;
        }
    }

    /**
     * Clears the submit guard, re-enables the confirm button and hides the dialog. Every result
     * path calls it, so a path that skips it leaves the button disabled.
     */
    final void dismissLoading() {
        submitting = false;
        confirmButton.setEnabled(true);
        LoadingDialogManager.getInstance(ProductPayActivity.this).dismissLoading();
    }

    /**
     * Clears the channel view and rebuilds it only when buyData lists at least one channel. A
     * total of 0 or less forces Account with the balance checked and hides the remainder row.
     * Otherwise channels whose app is missing are disabled, and unless payType is Account the
     * view's default channel is selected and copied into payType.
     */
    private void setupPayPlats() {
        payPlatView.removeAllViews();
        if (null != buyData && buyData.getPayPlats() != null && buyData.getPayPlats().size() > 0) {
            if (buyData.getTotalPrice() <= 0) {
                payType = PayType.Account;
                balanceCheckBox.setVisibility(View.VISIBLE);
                balanceCheckBox.setChecked(true);
                otherMoneyContainer.setVisibility(View.GONE);
            } else {
                wechatInstalled = AppUtils.isWechatInstalled(this);
                qqInstalled = PackageManager.isQQInstalled(getApplicationContext());

                payPlatView.setPayPlats(buyData.getPayPlats());
                setPayPlatEnabled(PayType.WxPay, wechatInstalled);
                setPayPlatEnabled(PayType.QQWallet, qqInstalled);
                if (payType != PayType.Account) {
                    payPlatView.selectDefaultPayPlat();
                    payType = payPlatView.getCheckedPayPlat();
                }
            }
        }
    }

    /**
     * ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED broadcasts carry "package:" data URIs.
     * Without the data scheme the filter would match none of them.
     */
    private void registerPackageReceiver() {
        IntentFilter packageReceiverFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageReceiverFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageReceiverFilter);
    }

    private void unregisterPackageReceiver() {
        unregisterReceiver(packageReceiver);
    }

    /**
     * Disabling the channel that is currently checked moves the selection to the view's default,
     * so a missing app does not stay selected.
     */
    void setPayPlatEnabled(PayType payType, boolean enabled) {
        payPlatView.setPayPlatEnabled(payType, enabled);
        if (!enabled && payPlatView.getCheckedPayPlat() == payType) {
            payPlatView.selectDefaultPayPlat();
        }
    }

    /**
     * Shows the error view and sets payType to Account, which makes the next setupPayPlats keep
     * Account rather than pick a default channel.
     */
    final void onLoadError() {
        dismissLoading();
        showError(BaseErrorView.ErrorViewState.Error);
        payType = PayType.Account;
    }

    /**
     * A null type is stored and nothing else changes. Choosing a channel unchecks tickets when
     * they covered the price. If CNY is not lacking, the balance is unchecked and the full total
     * is shown as the remainder. Otherwise the remainder is needMore when the balance is checked
     * and the total when it is not, for example 10 or 30.
     */
    @Override
    public void onPayPlatChanged(PayType type) {
        MyLogger.d(TAG, String.valueOf(type));
        payType = type;
        if (null != payType) {
            if (hasLiveTicketOption && liveTicketCovers) {
                ticketCheckBox.setChecked(false);
            }
            if (buyData != null) {
                if (!buyData.isLackCNY()) {
                    balanceCheckBox.setChecked(false);
                    otherMoneyText.setText(String.valueOf(buyData.getTotalPrice()));
                } else {
                    otherMoneyText.setText(String.valueOf(balanceCheckBox.getChecked() ? buyData.getNeedMore() : buyData.getTotalPrice()));
                }
            }
        }
    }
}
