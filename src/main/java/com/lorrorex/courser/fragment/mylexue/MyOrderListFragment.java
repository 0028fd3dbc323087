/*
 * Lists the signed-in user's orders with pull-to-refresh and load-more, backed by the shared
 * MyOrdersModel under a key equal to this class's simple name. Completion and error events with
 * that key finish the refresh spinner, update the has-more flag, pick a data, no-data, network or
 * generic error view, and pass loaded orders to OrderListAdapter. Refresh, order-list, sign-in and
 * sign-out events all go through reloadOrders, which sends signed-out users to login instead of
 * loading. After a refresh that returns orders, a 500 ms timer runs RefreshOrderListTimerTask
 * while resumed. updateElapsed passes whole elapsed seconds to the adapter's countdowns.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.OrderListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyOrdersModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.MyOrdersData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.Timer;

public class MyOrderListFragment extends RefreshLoadMoreListFragment<MyOrdersData> implements View.OnClickListener {

    static final int REFRESH_TYPE = 1;
    private static final int TIMER_PERIOD_MS = 500;

    Handler handler = new OrderListHandler(this);

    private View headerBackContainer;
    private View headerManageAddressButton;
    private View headerManageAddressContainer;

    /**
     * Created lazily in onDataLoaded and reused afterwards; null before that, hence the check in
     * onResume.
     */
    OrderListAdapter orderAdapter;
    /**
     * Gates startTimer; set only when a refresh returns at least one order and cleared by
     * refreshData and retryLoad.
     */
    boolean dataLoaded;
    long firstLoadTime;
    /**
     * Baseline for updateElapsed, advanced in whole-second steps.
     */
    long lastUpdateTime;
    private Timer refreshTimer;

    @Override
    protected BaseAdapter getAdapter() {
        return getOrderAdapter();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_mylexue_myorderlistfragment, null);
        headerBackContainer = contentView.findViewById(R.id.header_back_container);
        headerManageAddressButton = contentView.findViewById(R.id.header_manage_address_btn);
        headerManageAddressContainer = contentView.findViewById(R.id.header_manage_address_btn_container);
        headerBackContainer.setOnClickListener(this);
        // The address button and its surrounding container both open the same screen.
        headerManageAddressButton.setOnClickListener(this);
        headerManageAddressContainer.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected int getListViewId() {
        return R.id.myorder_listview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderAdapter != null) {
            // Redraws rows from the adapter's current data on each resume.
            orderAdapter.notifyDataSetChanged();
        }
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            if (getModel() != null && getModel().getResult() != null) {
                // 检查响应码是否正确
                if (ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(),
                        getModel().getResult().getErrorInfo())) {
                    if (event.getType() == LoadDataType.Refresh) {
                        listView.onRefreshComplete();
                    }
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    return;
                }
            }
            switch (event.getType()) {
                case LoadMore:
                    // Load-more only updates the has-more flag (1 or 0); the merged order list is
                    // pushed to the adapter below.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    // Only a refresh returning orders starts the countdown timer, with a fresh
                    // baseline; an empty refresh shows the no-data view instead.
                    if (getModel().getResult() != null && getModel().getResult().getOrders() != null && getModel().getResult().getOrders().size() > 0) {
                        hideErrorView();
                        dataLoaded = true;
                        firstLoadTime = System.currentTimeMillis();
                        lastUpdateTime = firstLoadTime;
                        startTimer();
                    } else {
                        showError(BaseErrorView.ErrorViewState.NoData);
                    }
                    break;
            }
            // Runs for both event types but only with a non-empty result, so an empty refresh
            // keeps the previous rows in the adapter.
            if (getModel().getResult() != null && getModel().getResult().getOrders() != null && getModel().getResult().getOrders().size() > 0) {
                orderAdapter.setOrders(getModel().getResult().getOrders());
            }
        }

    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {
            switch (event.getType()) {
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    // A failed load-more keeps the list and shows a toast only when offline.
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    // With nothing loaded, a failed refresh shows the network view when offline
                    // and the generic error otherwise. With data already shown, the list stays and
                    // only a lost connection brings up the network view.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    } else {
                        hideErrorView();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                    }
                    break;
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            reloadOrders();
        }
    }

    public void onEvent(RefreshOrderListEvent event) {
        if (event != null) {
            reloadOrders();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            reloadOrders();
        }
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            reloadOrders();
        }
    }

    /**
     * Signed-out users get the network-error view and the login screen opened with the application
     * context. Signed-in users see the loading view, and the model key is set again before
     * refreshing.
     */
    private void reloadOrders() {
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            PageNavigator.openLoginFromRegister(CourserApplication.getAppContext());
        } else {
            showError(BaseErrorView.ErrorViewState.Loading);
            MyOrdersModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // Same sign-in check as reloadOrders, but login opens from the host activity.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            super.refreshData();
            // Cleared after starting the refresh so a resume before completion does not restart
            // the timer.
            dataLoaded = false;
        }

    }

    protected BaseListAdapter<MyOrder> getOrderAdapter() {
        return orderAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is built once and kept across reloads; later loads only replace its orders.
        if (orderAdapter == null) {
            orderAdapter = new OrderListAdapter(getHostActivity());
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_myorder_label),
                getHostActivity().getString(R.string.pull_refresh_myorder_label));
        listView.setAdapter(orderAdapter);
    }

    @Override
    protected ModelBase<MyOrdersData> getModel() {
        return MyOrdersModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Points the shared model's events at this fragment's key before any load.
        MyOrdersModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        // Disables cached data, so each open loads from the model.
        return false;
    }

    @Override
    protected String getEventKey() {
        // Every instance of this fragment shares one key, so all of them react to the same model
        // events.
        return MyOrderListFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
                finishActivity();
                break;
            case R.id.header_manage_address_btn:
            case R.id.header_manage_address_btn_container:
                openManageAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        finishActivity();
        return true;
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Reads an online boolean under the key DEV concatenated with UPDATESYSTEM, defaulting to
     * true. False shows a toast and opens nothing, while true calls
     * PageNavigator.openRegisterLoginNoAddress.
     */
    private void openManageAddress() {
        Context context=getContext();
        String DEV=OnlineConfig.getInstance().DEV;
        String UPDATESYSTEM=OnlineConfig.getInstance().UPDATESYSTEM;
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(context, DEV+UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(context, "系统调整中，请稍后操作");
        } else {
            PageNavigator.openRegisterLoginNoAddress(getActivity());
        }
    }

    /**
     * Same whole-second stepping as the detail screen: after 1,700 ms the adapter advances one
     * second and the baseline moves to now minus 700 ms.
     */
    final void updateElapsed() {
        long timeNow = System.currentTimeMillis();
        long difference = timeNow - lastUpdateTime;
        int secondsToAdvance = (int) difference / 1000;
        if (secondsToAdvance >= 1) {
            orderAdapter.updateCountdowns(secondsToAdvance);
            lastUpdateTime = timeNow - difference % 1000L;
        }
    }

    final void startTimer() {
        // Cancelling first keeps at most one timer alive when both onResume and a refresh call
        // this.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (dataLoaded) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new RefreshOrderListTimerTask(this), 0, TIMER_PERIOD_MS);
        }
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Shows the loading view, clears dataLoaded, and posts MockOrderListLoader on the main handler
     * to run after 3,000 ms; exceptions are printed and swallowed.
     */
    private void retryLoad() {
        try {
            showError(BaseErrorView.ErrorViewState.Loading);
            dataLoaded = false;
            CourserApplication.getMainHandler().postDelayed(new MockOrderListLoader(this), 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
