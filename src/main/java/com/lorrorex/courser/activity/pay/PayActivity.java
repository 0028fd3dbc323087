/*
 * Runs the recharge screen. It loads a pay entry from the server (preset amounts, bounds, unit
 * price, pay platforms), lets the user pick a preset or custom amount and a platform, and then
 * either sends a prepay request or, for ParentPay, opens a separate page. Network results come
 * back through small listener classes that call package-private methods here, such as setPayEntry,
 * startPayment, onConfirmSuccess and the dismiss helpers. startPayment passes the prepared order
 * to a PayChannel, and the platform's outcome comes back as a PayCallbackEvent on EventBus.
 * onEvent then sends a confirm, failure or trade-status request keyed by the server trade number.
 * The amount, customAmount, giftAmount, payType, paying and serverTradeNo fields hold the state
 * shared across these steps.
 */
package com.lorrorex.courser.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.alipay.AlipayOrderInfo;
import com.lorrorex.courser.activity.pay.qqpay.QQPayOrder;
import com.lorrorex.courser.activity.pay.wxpay.WxPay;
import com.lorrorex.courser.activity.pay.wxpay.WxPayOrderInfo;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBalanceData;
import com.lorrorex.courser.model.contact.PayConfirmData;
import com.lorrorex.courser.model.contact.PayEntryData;
import com.lorrorex.courser.model.contact.PayEntryPlatItem;
import com.lorrorex.courser.model.contact.PayEntryPreviewItem;
import com.lorrorex.courser.model.contact.PayPrepareData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.MultiPayPlatView;
import com.lorrorex.courser.view.mylexue.RechargeCustomMoneyAmountItemView;
import com.lorrorex.courser.view.mylexue.RechargeMoneyAmountItemView;
import com.lorrorex.courser.view.shared.CheckboxBaseItemView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the confirm button and as the pay-platform change listener, so
 * payType follows the user's choice.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, MultiPayPlatView.OnPayPlatChangeListener {

    /**
     * The pattern has no required integer digit, so 6.0 becomes "6.00" and 0.5 becomes ".50". It
     * is used only for the AliPay order amount.
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat(".00");
    private View confirmButton;
    private HeadBar headBar;
    private LinearLayout amountListContainer;
    private TextView descriptionText;
    private TextView balanceText;
    /**
     * Holds AliPay until refreshPayPlats or onPayPlatChanged replaces it with the platform the
     * view has checked.
     */
    private PayType payType = PayType.AliPay;
    /**
     * Preset item views, where index i shows preview i. They are reused across refreshes and
     * trimmed when fewer previews arrive.
     */
    private List<RechargeMoneyAmountItemView> amountItems = new ArrayList<>();
    RechargeCustomMoneyAmountItemView customAmountItem;
    PayEntryData payEntry;
    /**
     * Price to charge, always computed as recharge count times unit price. It is sent as "price"
     * and formatted for AliPay.
     */
    float amount;
    /**
     * Recharge count sent as "recharge_num". updateAmount writes it for preset items as well, not
     * only for custom input.
     */
    private int customAmount;
    private int giftAmount;
    private PayChannel payer;
    /**
     * Set to the server trade number for AliPay and to the prepay id for WxPay. QQWallet leaves it
     * unchanged.
     */
    private String tradeNo;
    /**
     * Written on every startPayment call with data. onEvent falls back to it when the callback
     * carries no trade number.
     */
    private String serverTradeNo;
    /**
     * Blocks further confirm clicks once a payment starts. Only resetPaying sets it back to false.
     */
    private boolean paying;
    private MultiPayPlatView payPlatView;

    /**
     * Each helper listener holds this activity and calls back into it.
     */
    private HeadBar.HeadBarClickListener headBarListener = new PayHeadBarListener(this);
    private TextView.OnEditorActionListener editorActionListener = new PayEditorActionListener(this);
    private TextWatcher textWatcher = new PayTextWatcher(this);
    private CheckboxBaseItemView.OnCheckListener customCheckListener = new PayDiamondCheckListener(this);
    private CheckboxBaseItemView.OnCheckListener checkListener = new PayAmountCheckListener(this);
    private BroadcastReceiver packageReceiver = new PayPackageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first so onEvent can receive callbacks for the whole life of the screen.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_payactivity);
        // Views must be bound before onContentReady, because the entry response ends in
        // refreshView, which uses these fields.
        initViews();
        // Paired with unregisterPackageReceiver in onDestroy.
        registerPackageReceiver();
        onContentReady();
    }

    private void initViews() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.pay_content_container);
        // The error view overlays this container and shows loading and network-error states over
        // the content.
        addErrorView(container);

        headBar = (HeadBar) findViewById(R.id.fragment_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);

        amountListContainer = (LinearLayout) findViewById(R.id.recharge_money_amount_list_container);
        balanceText = (TextView) findViewById(R.id.recharge_pay_money_amount_text);
        descriptionText = (TextView) findViewById(R.id.recharge_money_description);

        confirmButton = findViewById(R.id.recharge_money_confirm_btn);
        confirmButton.setOnClickListener(this);

        payPlatView = (MultiPayPlatView) findViewById(R.id.mppv_pay_multi_plat);
        payPlatView.setOnPayPlatChangeListener(this);
    }


    /**
     * Rebuilds the whole screen from payEntry: the balance text from amount, the amount items, the
     * pay platforms, and the description, which falls back to a default string when the entry or
     * its description is empty.
     */
    private void refreshView() {
        // The format string receives the float amount, which refreshAmountList updates again when
        // it selects the first preset.
        balanceText.setText(String.format(getResources().getString(R.string.mylexue_wallet_remained_money_format), amount));
        refreshAmountList();
        refreshPayPlats();

        String description = "";
        if (payEntry == null || TextUtils.isEmpty(payEntry.getDescription())) {
            description = getResources().getString(R.string.pay_default_description);
        } else {
            description = payEntry.getDescription();
        }
        descriptionText.setText(description);
    }

    /**
     * Receives the loaded entry, removes the loading overlay and redraws everything from it.
     */
    void setPayEntry(PayEntryData data) {
        payEntry = data;
        hideError();
        refreshView();
    }

    final void showNetworkError() {
        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }


    @Override
    protected void onContentReady() {
        // The loading state stays up until setPayEntry hides it.
        showError(BaseErrorView.ErrorViewState.Loading);

        PayEntryListener successListener = new PayEntryListener(this);
        PayEntryErrorListener errorListener = new PayEntryErrorListener(this);
        // Appending "" turns a null session id into the text "null" rather than failing.
        String url = String.format(ApiUrls.payEntryUrl, SignInUser.getInstance().getSessionId() + "");
        RequestManager.addRequest(new GsonRequest<PayEntryData>(Request.Method.GET, url,
                PayEntryData.class, null, successListener, errorListener), this);
    }

    /**
     * EventBus calls this for every posted PayCallbackEvent. Events without a status, and events
     * for a platform other than the one now selected, are ignored.
     */
    public void onEvent(PayCallbackEvent callbackEvent) {
        if (callbackEvent == null || callbackEvent.getStatus() == null || payType == null) return;
        if (payType.getCode() != callbackEvent.getPayType().getCode()) return;
        // Clears paying, re-enables the button and closes the loading dialog before any follow-up
        // request is sent.
        resetPaying();

        // For platforms other than QQWallet and ParentPay, the outcome is settled with the server:
        // SUCCESS confirms with the receipt, FAIL and UNKNOWN report failure, CANCEL asks for the
        // trade status, and CONFIRMING only shows a toast.
        if (callbackEvent.getPayType() != PayType.QQWallet && callbackEvent.getPayType() != PayType.ParentPay) {
            // Prefers the trade number carried by the event and otherwise uses the one saved in
            // startPayment.
            String tradeNo = TextUtils.isEmpty(callbackEvent.getServerTradeNo()) ? this.serverTradeNo : callbackEvent.getServerTradeNo();
            switch (callbackEvent.getStatus()) {
                case SUCCESS:
                    requestConfirm(callbackEvent.getReceipt(), tradeNo);
                    break;
                case FAIL:
                case UNKNOWN:
                    requestPrepayRetry(tradeNo);
                    break;
                case CANCEL:
                    requestTradeStatus(tradeNo);
                    break;
                case CONFIRMING:
                    onPayConfirming(callbackEvent.getReceipt(), tradeNo);
                    break;
            }
        } else {
            // QQWallet and ParentPay results are only shown locally. SUCCESS reloads the balance,
            // and FAIL and CANCEL do nothing beyond the reset above.
            switch (callbackEvent.getStatus()) {
                case SUCCESS:
                    ToastManager.getInstance().showToastCenter(this, R.string.pay_result_success, ToastManager.TOAST_TYPE.DONE);
                    queryBalance();
                    break;
                case UNKNOWN:
                case CONFIRMING:
                    showCenterToast(R.string.pay_result_confirming, ToastManager.TOAST_TYPE.DONE);
                    break;

            }

        }
    }

    /**
     * Skipped when no user is signed in. The response is handled by PayBalanceListener.
     */
    private void queryBalance() {
        if (!SignInUser.getInstance().isSignIn()) return;
        PayBalanceListener successListener = new PayBalanceListener(this);
        PayBalanceErrorListener errorListener = new PayBalanceErrorListener(this);
        String url = String.format(ApiUrls.payBalanceUrl, SignInUser.getInstance().getSessionId() + "");
        RequestManager.addRequest(new GsonRequest<PayBalanceData>(Request.Method.GET, url,
                PayBalanceData.class, null, successListener, errorListener), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops the preset views and both registrations taken in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (amountItems != null) {
            amountItems.clear();
            amountItems = null;
        }
        unregisterPackageReceiver();
        super.onDestroy();
    }


    /**
     * Turns the server's prepare data into a platform order and hands it to the PayChannel built
     * by PayHandlerFactory. Null data and any type without a case here (ParentPay, for example) do
     * nothing, apart from recording serverTradeNo when data is present.
     */
    void startPayment(PayPrepareData data) {
        if (data == null) return;
        serverTradeNo = data.getServerTradeNO();
        switch (payType) {
            case AliPay:
                tradeNo = data.getServerTradeNO();
                payer = PayHandlerFactory.create(PayType.AliPay, this);
                AlipayOrderInfo info = new AlipayOrderInfo();
                info.setServerTradeNo(data.getServerTradeNO());
                // AliPay receives the locally computed amount rather than a server value, for
                // example 18.0 becomes "18.00".
                info.setAmount(moneyFormat.format(amount));
                info.setBody(data.getBody());
                info.setNotifyUrl(data.getNotifyURL());
                info.setSubject(data.getSubject());
                info.setParams(data.getParams());
                info.setSign(data.getTradeSign());
                payer.pay(info);
                return;
            case WxPay:
                tradeNo = data.getPrepayID();
                payer = PayHandlerFactory.create(PayType.WxPay, this);
                WxPayOrderInfo wxPayOrderInfo = new WxPayOrderInfo();
                wxPayOrderInfo.setPrepayId(data.getPrepayID());
                // WxPay orders carry only the prepay id and a timestamp taken at this moment.
                wxPayOrderInfo.setTimeStamp(String.valueOf(WxPay.currentTimestamp()));
                payer.pay(wxPayOrderInfo);
                return;
            case QQWallet:
                payer = PayHandlerFactory.create(PayType.QQWallet, this);
                QQPayOrder qqPayOrder = new QQPayOrder.QQPayOrderBuilder()
                        .setAppId(data.getAppid())
                        .setTokenId(data.getTokenId())
                        .setServerTradeNo(data.getServerTradeNO())
                        .setPubAcc(data.getPub_acc())
                        .setPackageInfo("")
                        .setNonce(data.getNonce())
                        .setTimeStamp(TextUtils.isEmpty(data.getPayTime()) ? System.currentTimeMillis() / 1000 : Long.parseLong(data.getPayTime()))
                        .setBargainorId(data.getBargainorId())
                        .setSign(data.getTradeSign())
                        .setSignType(data.getSignType())
                        .build();
                payer.pay(qqPayOrder);
                return;
            default:
                return;
        }
    }

    /**
     * Like the helpers below, it closes the loading dialog and re-enables the button but leaves
     * paying as it is. Clicks are therefore still ignored until resetPaying runs.
     */
    final void onPayFailed() {
        ToastManager.getInstance().showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    /**
     * On a non-null result it stores the new diamond balance and posts UserProfileEvent so other
     * subscribers refresh. The screen finishes even when data is null.
     */
    void onConfirmSuccess(PayConfirmData data) {
        ToastManager.getInstance().showToastCenter(this, R.string.pay_result_success, ToastManager.TOAST_TYPE.DONE);
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
        if (data != null) {
            SignInUser.getInstance().setUserDiamondBalance(data.getDiamondBalance());
            EventBus.getDefault().post(UserProfileEvent.build(true));
        }

        finish();
    }

    final void onNoNetwork() {
        ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available);
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    final void dismissDialogEnableButton() {
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    /**
     * Shows the confirming toast and resets the paying state.
     */
    private void onPayConfirming(String receipt, String serverTradeNo) {
        showCenterToast(R.string.pay_result_confirming, ToastManager.TOAST_TYPE.DONE);
        resetPaying();
    }


    final void dismissDialogOnCancel() {
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    final void onPayFailedToast() {
        ToastManager.getInstance().showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    final void onPayRejected() {
        ToastManager.getInstance().showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
        LoadingDialogManager.getInstance(this).dismissLoading();
        confirmButton.setEnabled(true);
    }

    /**
     * Sends the prepay request as a POST form. The price goes out as String.valueOf of the float,
     * so 18f becomes "18.0". The type value is the selected PayType code, and the response goes to
     * PayPrepareListener.
     */
    private void requestPrepay(int type, float price, int rechargeNum, int giftNum) {
        PayPrepareListener successListener = new PayPrepareListener(this);
        PayPrepareErrorListener errorListener = new PayPrepareErrorListener(this);

        HashMap<String, String> params = new HashMap<>();
        // Same null-to-"null" conversion as in onContentReady.
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("ip", DeviceUtils.getIpAddress(this));
        params.put("price", String.valueOf(price));
        params.put("did", CourserApplication.getAppDeviceId());
        params.put("type", String.valueOf(type));
        params.put("gift", String.valueOf(giftNum));
        params.put("recharge_num", String.valueOf(rechargeNum));
        params.put("OEMTag", AppUtils.getChannel(CourserApplication.getAppContext()) + "");
        String url = ApiUrls.payPrepareUrl;
        RequestManager.addRequest(new GsonRequest<PayPrepareData>(Request.Method.POST, url,
                PayPrepareData.class, params, successListener, errorListener), this);
    }

    private void requestConfirm(String receipt, String serverTradeNo) {
        PayConfirmListener successListener = new PayConfirmListener(this);
        PayConfirmErrorListener errorListener = new PayConfirmErrorListener(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", serverTradeNo);
        // Sends 1 as the type when no platform is selected.
        params.put("type", String.valueOf(payType == null ? 1 : payType.getCode()));
        // The receipt parameter is omitted entirely when it is empty.
        if (!TextUtils.isEmpty(receipt))
            params.put("receipt", receipt);
        MyLogger.d("Pay", "confirm server_trade_no==" + serverTradeNo + "type==" + String.valueOf(payType == null ? 1 : payType.getCode()) + "receipt==" + receipt);

        String url = ApiUrls.payConfirmUrl;
        RequestManager.addRequest(new GsonRequest<PayConfirmData>(Request.Method.POST, url,
                PayConfirmData.class, params, successListener, errorListener), this);
    }

    /**
     * Called after a CANCEL callback. It posts the trade number to the cancel endpoint, and the
     * response goes to PayCancelListener.
     */
    private void requestTradeStatus(String serverTradeNo) {
        PayCancelListener successListener = new PayCancelListener(this);
        PayCancelErrorListener errorListener = new PayCancelErrorListener(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", serverTradeNo);
        String url = ApiUrls.payCancelUrl;
        RequestManager.addRequest(new GsonRequest<PayPrepareData>(Request.Method.POST, url,
                PayPrepareData.class, params, successListener, errorListener), this);
    }

    /**
     * Called after FAIL or UNKNOWN callbacks. It posts the trade number to the failed endpoint,
     * and the response goes to PayFailedListener.
     */
    private void requestPrepayRetry(String serverTradeNo) {
        PayFailedListener successListener = new PayFailedListener(this);
        PayFailedErrorListener errorListener = new PayFailedErrorListener(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        params.put("server_trade_no", serverTradeNo);
        String url = ApiUrls.payFailedUrl;
        RequestManager.addRequest(new GsonRequest<PayPrepareData>(Request.Method.POST, url,
                PayPrepareData.class, params, successListener, errorListener), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_money_confirm_btn:
                // Ignored while a payment is running, and before any amount list has been built,
                // because customAmountItem only exists after refreshAmountList has found previews.
                if (paying || customAmountItem == null) return;
                // Disabled at once to stop double taps. Every early return below enables it again.
                confirmButton.setEnabled(false);
                if (customAmountItem.getChecked()) {
                    // A custom count that is zero, outside the bounds, or has no entry to check
                    // against is not submitted.
                    if (customAmount <= 0 || payEntry == null || customAmount < payEntry.getRechargeLowBound() ||
                            customAmount > payEntry.getRechargeUpBound()) {
                        confirmButton.setEnabled(true);
                        // With positive bounds the count is clamped and shown back to the user,
                        // who must tap again. For example, bounds 6..600 with input 3 become 6,
                        // amount becomes 6 × unit price, and the low-bound toast appears.
                        if (payEntry != null && payEntry.getRechargeLowBound() > 0 && payEntry.getRechargeUpBound() > 0) {
                            if (customAmount < payEntry.getRechargeLowBound()) {
                                customAmount = payEntry.getRechargeLowBound();
                                ToastManager.getInstance().showToastCenter(this, String.format(getResources().
                                        getString(R.string.pay_custom_input_num_low_error_tip), payEntry.getRechargeLowBound()), ToastManager.TOAST_TYPE.ATTENTION);
                            } else if (customAmount > payEntry.getRechargeUpBound()) {
                                customAmount = payEntry.getRechargeUpBound();
                                ToastManager.getInstance().showToastCenter(this, String.format(getResources().
                                        getString(R.string.pay_custom_input_num_up_error_tip), payEntry.getRechargeUpBound()), ToastManager.TOAST_TYPE.ATTENTION);
                            }
                            amount = customAmount * (payEntry == null ? 1 : payEntry.getUnitPrice());
                            giftAmount = 0;
                            customAmountItem.setMoneyAmountInput(customAmount);
                            updateAmount(customAmount, giftAmount, amount);
                        }
                        return;
                    }
                }
                hideSoftInput();
                // The network check happens before paying is set, so a failure here leaves the
                // screen ready for another try.
                if (!NetworkUtils.isConnected(this)) {
                    ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    confirmButton.setEnabled(true);
                    return;
                }
                // Set before any request so that later taps return at the top of this method.
                paying = true;
                reportPayEvent(payType);
                // ParentPay skips prepay and opens a separate page. The loading dialog below is
                // still shown for it.
                if (payType == PayType.ParentPay) {
                    showRechargeDialog(amount, customAmount, giftAmount);
                } else {
                    requestPrepay(payType.getCode(), amount, customAmount, giftAmount);
                }
                LoadingDialogManager.getInstance(this).showLoading(true, getResources().getString(R.string.dialog_loading_info));
                // Only WxPay and QQWallet schedule PayRequestDelayTask on the main handler, 1500
                // ms later.
                if (payType.getCode() == PayType.WxPay.getCode() || payType.getCode() == PayType.QQWallet.getCode()) {
                    CourserApplication.getMainHandler().postDelayed(new PayRequestDelayTask(this), 1500);
                }
                break;
        }
    }

    private void showRechargeDialog(float amount, int customAmount, int giftAmount) {
        // Passes the current price, count and gift to the parent recharge page.
        PageNavigator.openParentRechargePay(this, 2, amount, customAmount, giftAmount);
    }

    /**
     * Returns the screen to its idle state. It is the only place that clears paying.
     */
    final void resetPaying() {
        paying = false;
        confirmButton.setEnabled(true);
        LoadingDialogManager.getInstance(this).dismissLoading();
    }


    /**
     * Rebuilds the amount list from payEntry: one item per preview, reusing earlier views by
     * index, then the custom item last, and finally selects the first preset so amount is never
     * left unset. Without previews the list stays empty and no custom item is created.
     */
    private void refreshAmountList() {
        amountListContainer.removeAllViews();
        if (payEntry == null || payEntry.getPreviews() == null || payEntry.getPreviews().size() <= 0)
            return;
        // The custom item is created once and kept across refreshes.
        if (customAmountItem == null) {
            customAmountItem = new RechargeCustomMoneyAmountItemView(this);
            customAmountItem.setCheckListener(checkListener);
            customAmountItem.setIsLastItem(true);
        }
        customAmountItem.getMoneyEditText().setOnEditorActionListener(editorActionListener);
        customAmountItem.getMoneyEditText().addTextChangedListener(textWatcher);
        customAmountItem.setAmountRange(payEntry == null ? 0 : payEntry.getRechargeLowBound(), payEntry == null ? 0 : payEntry.getRechargeUpBound(), payEntry == null ? null : payEntry.getPayTips());
        RechargeMoneyAmountItemView firstItem = null;
        for (int i = 0; i < payEntry.getPreviews().size(); i++) {
            RechargeMoneyAmountItemView item = addAmountItem(amountItems != null && amountItems.size() > i ? amountItems.get(i) : null,
                    payEntry.getPreviews().get(i));
            if (i == 0) {
                firstItem = item;
            }
        }
        // Drops views beyond the current preview count so onAmountSelected only walks live items.
        // For example, with 5 stored views and 4 previews, index 4 is removed.
        if (amountItems != null && amountItems.size() > payEntry.getPreviews().size()) {
            for (int i = amountItems.size() - 1; i >= payEntry.getPreviews().size(); i--) {
                amountItems.remove(i);
            }
        }
        amountListContainer.addView(customAmountItem);
        if (firstItem != null) {
            onAmountSelected(firstItem);
        }
    }

    /**
     * Uses the given view or, when it is null, creates one and appends it to amountItems so its
     * index matches its preview. The item is then bound, wired to checkListener and added full
     * width.
     */
    private RechargeMoneyAmountItemView addAmountItem(RechargeMoneyAmountItemView view, PayEntryPreviewItem data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RechargeMoneyAmountItemView item = view;
        if (item == null) {
            item = new RechargeMoneyAmountItemView(this);
            amountItems.add(item);
        }
        item.setData(data);
        item.setCheckListener(checkListener);
        amountListContainer.addView(item, lp);
        return item;
    }

    /**
     * The single place that writes count, gift and price together and shows the new price.
     */
    void updateAmount(int rechargeNum, int giftNum, float cost) {
        customAmount = rechargeNum;
        giftAmount = giftNum;
        amount = cost;
        balanceText.setText(String.format(getResources().getString(R.string.mylexue_wallet_remained_money_format), amount));
    }

    /**
     * Shows the entry's platforms, disables WxPay and QQWallet when their app checks return false,
     * selects the view's default, and copies that choice into payType. Without platforms the view
     * is left empty and payType keeps its old value.
     */
    private void refreshPayPlats() {
        payPlatView.removeAllViews();
        if (payEntry == null || payEntry.getPayPlats() == null || payEntry.getPayPlats().size() <= 0)
            return;
        boolean wechatAvailable = AppUtils.isWechatInstalled(this);
        boolean qqAvailable = com.lorrorex.courser.util.PackageManager.isQQInstalled(getApplicationContext());
        payPlatView.setPayPlats(payEntry.getPayPlats());
        setPayPlatEnabled(PayType.WxPay, wechatAvailable);
        setPayPlatEnabled(PayType.QQWallet, qqAvailable);
        payPlatView.selectDefaultPayPlat();
        payType = payPlatView.getCheckedPayPlat();
    }

    /**
     * Checks only the chosen item. For the custom item the count comes from the typed price: input
     * 10 with unit price 3 gives count 3 and price 10. A unit price of 0 gives float Infinity,
     * which casts to Integer.MAX_VALUE.
     */
    void onAmountSelected(View item) {
        if (customAmountItem != null) {
            customAmountItem.setChecked(item == customAmountItem);
            if (item == customAmountItem) {
                amount = customAmountItem.getMoneyInput();
                updateAmount((int) (amount / (payEntry == null ? 1 : payEntry.getUnitPrice())), 0, amount);
            }
        }
        for (RechargeMoneyAmountItemView _item : amountItems) {
            if (_item != null) {
                _item.setChecked(item == _item);
                if (item == _item) {
                    // Presets derive the price from the count, for example 18 × unit price 1 gives
                    // 18.
                    updateAmount(_item.getRechargeNum(), _item.getGiftNum(),
                            _item.getRechargeNum() * (payEntry == null ? 1 : payEntry.getUnitPrice()));
                }
            }
        }
        balanceText.setText(String.format(getResources().getString(R.string.mylexue_wallet_remained_money_format), amount));
    }

    void onAmountClick(View view) {
    }

    /**
     * Fills payEntry without a request: four previews, two platforms, unit price 1 and bounds
     * 6..600.
     */
    private void loadMockData() {
        payEntry = new PayEntryData();
        List<PayEntryPreviewItem> previews = new ArrayList<>();
        previews.add(new PayEntryPreviewItem(6, 0));
        previews.add(new PayEntryPreviewItem(18, 0));
        previews.add(new PayEntryPreviewItem(30, 0));
        previews.add(new PayEntryPreviewItem(50, 0));
        payEntry.setPreviews(previews);

        List<PayEntryPlatItem> payPlatList = new ArrayList<>();
        payPlatList.add(new PayEntryPlatItem(1, ""));
        payPlatList.add(new PayEntryPlatItem(2, ""));
        payEntry.setPayPlats(payPlatList);

        payEntry.setUnitPrice(1);
        payEntry.setRechargeLowBound(6);
        payEntry.setRechargeUpBound(600);
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must list that scheme or it
        // matches nothing.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterPackageReceiver() {
        unregisterReceiver(packageReceiver);
    }

    /**
     * If the platform being disabled is the checked one, the view falls back to its default
     * choice.
     */
    void setPayPlatEnabled(PayType payType, boolean enabled) {
        payPlatView.setPayPlatEnabled(payType, enabled);
        if (!enabled && payPlatView.getCheckedPayPlat() == payType) {
            payPlatView.selectDefaultPayPlat();
        }
    }

    @Override
    public void onPayPlatChanged(PayType checkedPlat) {
        payType = checkedPlat;
    }

    /**
     * Only QQWallet and ParentPay payments are reported to the tracker.
     */
    private void reportPayEvent(PayType payType) {
        if (payType == null) return;
        switch (payType) {
            case QQWallet:
                activityTracker.onEvent("QQpay");
                break;
            case ParentPay:
                activityTracker.onEvent("ParentPay");
                break;
        }
    }
}
