/*
 * Shows one order's details for the order id passed in the fragment arguments, loading it through
 * the shared MyOrderDetailModel under that id and reacting only to completion and error events
 * carrying the same key. When a load completes, setOrder takes entityType and needAddress from the
 * first product and fills the product list and express view. refreshViews and updateStatusViews
 * then choose which sections are visible from the order status and entity type. Once data has
 * loaded, a timer runs RefreshOrderTimerTask every 500 ms while the fragment is resumed.
 * updateCountdown counts the pay deadline down in whole seconds and moves status 1 to 5 at zero.
 * Clicks route to navigation or to OrderCancelModel, while sign-in and matching payment events
 * reload the order or close the screen.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayFailedEvent;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.adapter.mylexue.OrderProductListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.MyOrderDetailModel;
import com.lorrorex.courser.model.OrderCancelModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.MyOrderDetail;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.NoScrollListView;
import com.lorrorex.courser.view.mylexue.MyOrderAddressItemView;
import com.lorrorex.courser.view.mylexue.MyOrderExpressView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class MyOrderDetailFragment extends ModelBaseFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate; a missing value is replaced by an empty string.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String PRODUCT_ID_KEY = "productId";

    static final int REFRESH_TYPE = 1;
    /**
     * The tick is half a second, so updateCountdown sees at least one whole elapsed second on
     * roughly every second tick.
     */
    private static final int TIMER_PERIOD_MS = 500;

    Handler handler = new OrderDetailHandler(this);

    private String orderId;
    private String productId;


    /**
     * Taken from the first product in setOrder, defaulting to 4 when the order has no products; 1
     * shows only the status text, and 4 enables the pay-pending-shipping text and the express
     * tracking view.
     */
    private int entityType;

    private int needAddress; // 0 - not required by order, 1 - required by order.
    MyOrder order;
    /**
     * Gates startTimer: set true only after a successful load, cleared by loadOrder and retryLoad.
     */
    boolean dataLoaded;
    long firstLoadTime;
    /**
     * Baseline for updateCountdown, kept on whole-second steps from the load time so sub-second
     * remainders carry over to the next tick.
     */
    long lastUpdateTime;
    private Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderId stays null, which the next check also treats as missing.
        if (getArguments() != null) {
            orderId = getArguments().getString(ORDER_ID_KEY, "");
            productId = getArguments().getString(PRODUCT_ID_KEY, "");
        }
        // getEventKey returns orderId and is compared with equals on every event, so a missing id
        // ends the host activity before any load is attempted.
        if (orderId == null || orderId.trim().equals("")) {
            finishActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_mylexue_myorderdetailfragment, container, false);
        bindViews(contentView);
        // On first creation order is still null and this does nothing; it only fills views when
        // they are recreated for an already loaded order.
        refreshViews();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules nothing until dataLoaded is true, so before the first load completes the timer
        // is started from the completion handler instead.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // lastUpdateTime is not reset on resume, so the first tick afterwards subtracts every
        // whole second spent paused from the countdown.
        stopTimer();
    }

    /**
     * Using the order id as the model key keeps each order's data separate inside the shared
     * model.
     */
    protected String getEventKey() {
        return orderId;
    }

    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            MyOrderDetail detailResult = getOrderDetail();
            if (detailResult != null) {
                // 检查响应码是否正确
                if (ResponseHandler.handleStatus(getHostActivity(), detailResult.getStatus(),
                        detailResult.getErrorInfo())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    return;
                }
                order = detailResult.order_detail;
                // setOrder already refreshes the views; the extra refreshViews call repeats that
                // with the same order.
                setOrder(order);
                refreshViews();
                dataLoaded = true;
                // Resetting the baseline here makes the countdown start from the server-provided
                // time_left rather than from any earlier load.
                firstLoadTime = System.currentTimeMillis();
                lastUpdateTime = firstLoadTime;
                startTimer();
            }
            // Also reached when the model has no data for this key, which hides the loading view
            // with nothing filled in.
            hideErrorView();
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            loadOrder();
        }
    }

    /**
     * A paid "productOrder" whose target id equals this order id reloads the order and asks the
     * order list to refresh; a paid "productGoods" matching the first product's id closes this
     * screen.
     */
    public void onEvent(ProductPaidEvent event) {
        if (event != null) {
            if (order != null) {
                if ("productOrder".equals(event.getOrderType()) && String.valueOf(order.order_id).equals(event.getTargetId())) {
                    loadOrder();
                    EventBus.getDefault().post(new RefreshOrderListEvent());
                } else if ("productGoods".equals(event.getOrderType())) {
                    if (order.products != null && order.products.size() > 0) {
                        if (String.valueOf(order.products.get(0).product_id).equals(event.getTargetId())) {
                            getActivity().finish();
                        }
                    }
                }
            }
        }
    }

    public void onEvent(PayFailedEvent event) {
        if (event != null) {
            if (order != null) {
                if ("productOrder".equals(event.getOrderType()) && String.valueOf(order.order_id).equals(event.getTargetId())) {
                } else if ("productGoods".equals(event.getOrderType())) {
                    if (order.products != null && order.products.size() > 0) {
                        if (String.valueOf(order.products.get(0).product_id).equals(event.getTargetId())) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the request while one for this key is already in flight, so repeated sign-in events or
     * retries do not stack loads.
     */
    final void loadOrder() {
        if (!MyOrderDetailModel.getInstance().isLoadingData(getEventKey())) {
            showError(BaseErrorView.ErrorViewState.Loading);
            MyOrderDetailModel.getInstance().loadData(getEventKey());
            // Clearing dataLoaded stops later startTimer calls from scheduling until the reload
            // completes.
            dataLoaded = false;
        }
    }

    private MyOrderDetail getOrderDetail() {
        return MyOrderDetailModel.getInstance().getData(getEventKey());
    }

    private View headerBackContainer;
    private TextView orderStatusText;

    private TextView orderNumberText;
    private TextView orderPayDateText;
    private TextView orderPayTimeText;
    private TextView orderExpireTipText;
    private View orderPayTimeContainer;
    private View orderSummaryInfoContainer;
    private View orderBuyAnotherContainer;
    private View orderPayConfirmContainer;

    private Button cancelOrderButton;
    private Button payConfirmButton;

    private MyOrderAddressItemView addressInfoView;
    private NoScrollListView productInfoList;
    private MyOrderExpressView expressInfoView;
    private View orderExpressContainer;
    private View orderExpressFeeTextContainer;
    private TextView orderExpressFeeText;
    private View orderExpressFeeUnit;
    private ImageView orderExpressFeeFreeImage;
    private TextView orderTotalMoneyText;

    /**
     * Besides looking up views, this starts the first load, or shows the offline error without
     * requesting anything when there is no connection.
     */
    private void bindViews(ViewGroup contentView) {
        headerBackContainer = contentView.findViewById(R.id.header_back_container);
        orderStatusText = (TextView) contentView.findViewById(R.id.order_status_text);
        orderExpireTipText = (TextView) contentView.findViewById(R.id.order_expire_tip_text);
        orderNumberText = (TextView) contentView.findViewById(R.id.order_number_text);
        orderPayDateText = (TextView) contentView.findViewById(R.id.order_pay_date_text);
        orderPayTimeText = (TextView) contentView.findViewById(R.id.order_pay_time_text);
        orderPayTimeContainer = contentView.findViewById(R.id.order_pay_time_container);
        orderSummaryInfoContainer = contentView.findViewById(R.id.order_summary_info_container);
        addressInfoView = (MyOrderAddressItemView) contentView.findViewById(R.id.address_info_layout_container);
        productInfoList = (NoScrollListView) contentView.findViewById(R.id.procuct_info_list);
        expressInfoView = (MyOrderExpressView) contentView.findViewById(R.id.express_info_layout_container);
        orderBuyAnotherContainer = contentView.findViewById(R.id.order_buy_another_container);
        orderPayConfirmContainer = contentView.findViewById(R.id.order_pay_confirm_container);
        cancelOrderButton = (Button) contentView.findViewById(R.id.btCancelOrder);
        payConfirmButton = (Button) contentView.findViewById(R.id.btPayConfirm);

        orderExpressContainer = contentView.findViewById(R.id.order_express_container);
        orderExpressFeeTextContainer = contentView.findViewById(R.id.order_express_fee_text_container);
        orderExpressFeeText = (TextView) contentView.findViewById(R.id.order_express_fee_text);
        orderExpressFeeUnit = contentView.findViewById(R.id.order_express_fee_unit);
        orderExpressFeeFreeImage = (ImageView) contentView.findViewById(R.id.order_express_fee_free_image);
        orderTotalMoneyText = (TextView) contentView.findViewById(R.id.order_total_money_text);

        headerBackContainer.setOnClickListener(this);
        orderBuyAnotherContainer.setOnClickListener(this);
        payConfirmButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        addErrorView(contentView);
        // Retry from the error view goes through OrderDetailRetryListener.
        errorView.setErrorListener(new OrderDetailRetryListener(this));
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            loadOrder();
        }
    }

    /**
     * Does nothing until an order is set. Entity type 1 hides the summary, buy-again and pay
     * sections and shows only the status. Every other type shows the order number and the
     * status-driven sections.
     */
    final void refreshViews() {
        if (order != null) {
            if (entityType == 1) {
                orderSummaryInfoContainer.setVisibility(View.GONE);
                orderBuyAnotherContainer.setVisibility(View.GONE);
                orderPayConfirmContainer.setVisibility(View.GONE);
                orderStatusText.setText(getStatusText());
            } else if (entityType != 5 && entityType != 6 && entityType != 7 && entityType != 9) {
                orderNumberText.setText(order.order_id);
                updateStatusViews();
            } else {
                orderNumberText.setText(order.order_id);
                updateStatusViews();
            }
            // Runs after updateStatusViews, so when the product needs no address or the order has
            // none, hiding the express view here overrides the tracking shown for statuses 3 and
            // 4.
            if (needAddress == 1 && order.address != null) {
                addressInfoView.setData(order.address);
                addressInfoView.setShowDefaultTag(order.address.isDetault());
                addressInfoView.setShowExpandTag(false);
                addressInfoView.hideNotice();
                addressInfoView.showUserNoteText();
                addressInfoView.setUserNote(order.user_note + "");
            } else {
                addressInfoView.setVisibility(View.GONE);
                expressInfoView.setVisibility(View.GONE);
            }
            orderTotalMoneyText.setText(order.total_price + "");
            if (order.express != null) {
                // A positive fee shows the amount with its unit; zero or less shows the fixed free
                // text with the unit hidden.
                if (order.express.express_price > 0) {
                    orderExpressFeeTextContainer.setVisibility(View.VISIBLE);
                    orderExpressFeeFreeImage.setVisibility(View.GONE);
                    orderExpressFeeUnit.setVisibility(View.VISIBLE);
                    orderExpressFeeText.setText(order.express.express_price + "");
                } else {
                    orderExpressFeeTextContainer.setVisibility(View.VISIBLE);
                    orderExpressFeeFreeImage.setVisibility(View.GONE);
                    orderExpressFeeUnit.setVisibility(View.GONE);
                    orderExpressFeeText.setText("免费");
                }
            } else {
                // Without express data the whole fee row is hidden.
                orderExpressContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides every optional section first and then shows only those for the current status, so it
     * can be called on every countdown tick without leaving stale sections visible.
     */
    private void updateStatusViews() {
        orderStatusText.setText(getStatusText()); // 根据订单状态设置状态文本
        orderExpireTipText.setText(getCountdownText()); // 根据剩余支付时间设置文本
        orderPayTimeContainer.setVisibility(View.GONE);
        orderBuyAnotherContainer.setVisibility(View.GONE);
        orderPayConfirmContainer.setVisibility(View.GONE);
        expressInfoView.setVisibility(View.GONE);
        switch (order.order_status) {// 根据订单状态显示不同的控件
            case 1:
                // The pay button appears only while time remains; once updateCountdown reaches
                // zero the status becomes 5 and this case is no longer taken.
                if (order.time_left > 0) {
                    orderPayConfirmContainer.setVisibility(View.VISIBLE);
                } else {
                    if (entityType == 4 || entityType == 6 || entityType == 7) {
                        orderBuyAnotherContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                orderPayTimeContainer.setVisibility(View.VISIBLE);
                if (entityType == 4 || entityType == 6 || entityType == 7) {
                    orderBuyAnotherContainer.setVisibility(View.GONE);
                }
                if (order != null) {
                    // pay_time is in seconds and Date expects milliseconds, so 1,500,000,000
                    // becomes 1,500,000,000,000 ms before formatting.
                    orderPayDateText.setText(formatDate(order.pay_time * 1000L));
                    orderPayTimeText.setText(formatTime(order.pay_time * 1000L));
                }
                break;
            case 5:
                if (entityType == 4 || entityType == 6 || entityType == 7) {
                    orderBuyAnotherContainer.setVisibility(View.GONE);
                }
                break;
            default:
                if (entityType == 4 || entityType == 6 || entityType == 7) {
                    orderBuyAnotherContainer.setVisibility(View.GONE);
                }
                break;
        }
        // Express tracking is shown only for entity type 4 once the order is shipped (3) or
        // received (4).
        if (entityType == 4) {
            switch (order.order_status) {
                case 3: // 已发货
                case 4: // 已收货
                    expressInfoView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * With no products, entityType falls back to 4 and needAddress to 0. A new product adapter is
     * built on every call. The null checks let the list and express view be skipped when views are
     * not bound yet.
     */
    public void setOrder(MyOrder order) {
        if (order != null) {
            entityType = 4;
            needAddress = 0;
            if (order.products != null && order.products.size() > 0) {
                MerchandiseInfo merchandiseInfo = order.products.get(0);
                entityType = merchandiseInfo.entity_type;
                needAddress = merchandiseInfo.need_address;
            }
            this.order = order;
            if (this.productInfoList != null) {
                OrderProductListAdapter orderProductListAdapter = new OrderProductListAdapter(getActivity());
                orderProductListAdapter.setData(this.order);
                this.productInfoList.setAdapter(orderProductListAdapter);
            }
            if (this.expressInfoView != null) {
                this.expressInfoView.setData(this.order);
            }
            refreshViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
                finishActivity();
                break;
            case R.id.order_buy_another_container:
                openProductDetail();
                break;
            case R.id.btPayConfirm:
                goToPay();
                break;
            case R.id.btCancelOrder:
                cancelOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back and closes the host activity.
        finishActivity();
        return true;
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Uses the first product's id and cover URL; orders without products open nothing.
     */
    private void openProductDetail() {
        if (order != null && order.products != null && order.products.size() > 0) {
            MerchandiseInfo merchandiseInfo = order.products.get(0);
            PageNavigator.openProductDetail(getActivity(), merchandiseInfo.product_id, merchandiseInfo.product_cover.url);
        }
    }

    private void goToPay() {
        CourserApplication.getAnalytics().onEvent("Topay");
        if (order != null) {
            String URL = null;
            // The cover URL stays null and the name empty when the order has no products or no
            // cover.
            if (order.products != null && order.products.size() > 0 && order.products.get(0).product_cover != null) {
                URL = order.products.get(0).product_cover.url;
            }
            String proName = "";
            if (order.products != null && order.products.size() > 0) {
                proName = order.products.get(0).product_name;
            }

            // productId comes from the fragment arguments and is an empty string when the caller
            // did not pass one.
            PageNavigator.openOrderPayLive(getActivity(), order.order_id + "", proName,
                    URL, productId, order.accept_live_ticket, order.live_ticket_name, order.live_ticket_price);
        }
    }

    private void cancelOrder() {
        CourserApplication.getAnalytics().onEvent("OrderCancel");
        if (order != null) {
            OrderCancelModel cancelModel = new OrderCancelModel();
            // Success and failure are handled by CancelOrderListener and CancelOrderErrorListener;
            // this method itself leaves the screen unchanged.
            cancelModel.cancelOrder(order.order_id, new CancelOrderListener(this), new CancelOrderErrorListener(this));
        }
    }

    /**
     * Maps order_status to display text. Status 1 shows the expired text once time_left is not
     * positive. Status 2 adds the pending-shipping wording only for entity type 4. Unlisted codes
     * get the unknown text.
     */
    private String getStatusText() {
        String status = "";
        switch (order.order_status) {
            case 1:// ORDER_STATUS_WAITING_FOR_PAY:
                if (order.time_left > 0) {
                    status = "待付款";
                } else {
                    status = "未支付已过期";
                }
                break;
            case 2:// ORDER_STATUS_WAITING_FOR_SENT:
                if (entityType == 4) {
                    status = "已支付待发货";
                } else {
                    status = "已支付";
                }
                break;
            case 3:// ORDER_STATUS_WAITING_FOR_ACCEPT:
                status = "已发货";
                break;
            case 4:// ORDER_STATUS_COMPLETED:
                status = "已收货";
                break;
            case 5:// ORDER_STATUS_EXPIRED:
                status = "未支付已过期";
                break;
            default:
                status = "未知";
                break;
        }
        return status;
    }

    /**
     * Returns an empty string except for status 1 with time remaining, so the expiry tip is
     * cleared for every other state.
     */
    private String getCountdownText() {
        String countdown = "";
        switch (order.order_status) {
            case 1:// ORDER_STATUS_WAITING_FOR_PAY:
                if (order.time_left > 0) {
                    // time_left is in seconds, the same unit updateCountdown subtracts.
                    String formatTime = DateTimeUtils.getHHMMSSTimeStr(order.time_left);
                    countdown = "剩余" + formatTime;
                }
                break;
            default:
                break;
        }
        return countdown;
    }

    /**
     * Each call builds a new SimpleDateFormat using the device's default time zone and locale.
     */
    private String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * Advances only by whole seconds. With lastUpdateTime 10,000 and now 12,300, difference is
     * 2,300, two seconds are taken off time_left, and the baseline becomes 12,000 so the 300 ms
     * remainder counts toward the next tick. Statuses other than 1 only move the baseline.
     */
    final void updateCountdown() {
        if (order != null) {
            long timeNow = System.currentTimeMillis();
            long difference = timeNow - lastUpdateTime;
            int secondsToAdvance = (int) difference / 1000;
            if (secondsToAdvance >= 1) {
                boolean needUpdate = false;
                if (order.order_status == 1) { // ORDER_STATUS_WAITING_FOR_PAY
                    order.time_left -= secondsToAdvance;
                    if (order.time_left <= 0) {
                        order.order_status = 5; // ORDER_STATUS_EXPIRED
                    }
                    needUpdate = true;
                }
                if (needUpdate) {
                    updateStatusViews();
                }
                lastUpdateTime = timeNow - difference % 1000L;
            }
        }
    }

    final void startTimer() {
        // Cancelling any existing timer first means calls from both onResume and load completion
        // still leave at most one timer running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (dataLoaded) {
            refreshTimer = new Timer();
            // Zero delay runs the first tick immediately, then every TIMER_PERIOD_MS.
            refreshTimer.scheduleAtFixedRate(new RefreshOrderTimerTask(this), 0, TIMER_PERIOD_MS);
        }
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Marks data as not loaded and shows the loading view, then posts MockOrderDetailLoader on the
     * main handler to run after 3,000 ms; exceptions are printed and swallowed.
     */
    private void retryLoad() {
        try {
            dataLoaded = false;
            showError(BaseErrorView.ErrorViewState.Loading);
            CourserApplication.getMainHandler().postDelayed(new MockOrderDetailLoader(this), 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
