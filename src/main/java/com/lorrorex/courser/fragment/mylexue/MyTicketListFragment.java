/*
 * Shows the signed-in user's ticket balances in a pull-to-refresh, load-more list fed by the
 * shared MyTicketModel singleton. Loads start through refreshData or reloadTickets. The model
 * answers with LoadDataCompletedEvent or LoadDataErrorEvent, which are acted on only when their
 * key equals getEventKey, the key that initViews and reloadTickets bind on the model. Keyed
 * refresh, ticket-list, sign-in and sign-out events all lead to reloadTickets, which sends a
 * signed-out user to login instead of loading. The header back control and the back key both
 * finish the host activity.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.TicketListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshMyTicketListEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyTicketModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.TicketBalanceData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;

import de.greenrobot.event.EventBus;

/**
 * 我的票券列表
 * 
 */
public class MyTicketListFragment extends RefreshLoadMoreListFragment<TicketBalanceData> implements View.OnClickListener {
    /**
     * Created lazily in onDataLoaded and reused afterwards; onResume treats a null value as "list
     * not set up yet".
     */
    private TicketListAdapter ticketAdapter;
    private View headerBackView;
    /**
     * Set true only when a refresh returns at least one ticket, and cleared each time a signed-in
     * refreshData starts a load.
     */
    private boolean dataLoaded;
    private Button exchangeButton;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_mylexue_myticketlistfragment, null);
        headerBackView = v.findViewById(R.id.header_back_container);
        exchangeButton = (Button) v.findViewById(R.id.btExchange);
        headerBackView.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // The exchange button is made visible only when the stored preference enables exchange.
        if (AppPreferences.getInstance(getActivity()).isExchangeEnabled()) {
            exchangeButton.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing while the adapter is still null. Later resumes reload tickets and post a
        // RefreshDataEvent keyed to MyLorrorexFragment's simple name, which this fragment's own
        // keyed handler ignores.
        if (ticketAdapter != null) {
            refreshData();
            ticketAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(RefreshDataEvent.build(MyLorrorexFragment.class.getSimpleName()));
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.myticket_listview;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // A false return from ResponseHandler.handleStatus is treated as a usable result; a
            // true return goes to the else branch, which ends any refresh animation and shows
            // NetworkNotAvailable.
            if (getModel() == null || getModel().getResult() == null
                    || !ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();

                    // A refresh with a missing or empty ticket list shows NoData; otherwise the
                    // error view is hidden and dataLoaded is set.
                    if (getModel().getResult() == null || getModel().getResult().getTickets() == null || getModel().getResult().getTickets().size() <= 0) {
                        showError(ErrorViewState.NoData);
                    } else {
                        hideErrorView();
                        dataLoaded = true;
                    }

                    break;

                case LoadMore:
                    // Passes 1 when the model reports more pages and 0 otherwise.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                }

                // Runs after both refresh and load-more. The adapter gets the model's ticket list
                // only when that list is non-empty, so an empty result leaves the rows already
                // shown.
                if (getModel().getResult() != null && getModel().getResult().getTickets() != null && getModel().getResult().getTickets().size() > 0) {
                    ticketAdapter.setTickets(getModel().getResult().getTickets());
                }
            } else {
                if (event.getType() == LoadDataType.Refresh) {
                    listView.onRefreshComplete();
                }
                showError(ErrorViewState.NetworkNotAvailable);
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {

            switch (event.getType()) {
                case Refresh: {

                    listView.onRefreshComplete();

                    // With nothing loaded, a failed refresh shows NetworkNotAvailable when offline
                    // and Error otherwise. With data on screen, the list stays visible unless the
                    // device is offline.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(ErrorViewState.Error);
                        }
                    } else {
                        hideErrorView();

                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(ErrorViewState.NetworkNotAvailable);
                        }
                    }
                 
                }

                    break;

                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);

                    // A failed page load keeps the list and only toasts when offline.
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            reloadTickets();
        }
    }

    /**
     * No key check applies here, so every such event triggers a fresh load.
     */
    public void onEvent(RefreshMyTicketListEvent event) {
        if (event != null) {
            reloadTickets();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            reloadTickets();
        }
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            reloadTickets();
        }
    }

    /**
     * Unlike refreshData, this shows the Loading state and rebinds this fragment's key on the
     * singleton model first, so the events that follow match getEventKey.
     */
    private void reloadTickets() {
        if (!SignInUser.getInstance().isSignIn()) {
            showError(ErrorViewState.NetworkNotAvailable);
            // Login opens through the application context rather than the host activity.
            PageNavigator.openLoginFromRegister(CourserApplication.getAppContext());
        } else {
            showError(ErrorViewState.Loading);
            MyTicketModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        if (!SignInUser.getInstance().isSignIn()) {
            showError(ErrorViewState.NetworkNotAvailable);
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            // Only a signed-in user reaches the base class load.
            super.refreshData();
            dataLoaded = false;
        }
    }

    @Override
    protected BaseAdapter getAdapter() {
        return ticketAdapter;
    }

    @Override
    protected void onDataLoaded() {
        if (ticketAdapter == null) {
            ticketAdapter = new TicketListAdapter(getHostActivity());
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_myticket_label), getHostActivity().getString(R.string.pull_refresh_myticket_label));
        listView.setAdapter(ticketAdapter);
    }

    @Override
    protected ModelBase<TicketBalanceData> getModel() {
        return MyTicketModel.getInstance();
    }

    @Override
    protected void initViews() {
        MyTicketModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return MyTicketListFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back_container:
                finishActivity();

                break;
            case R.id.btExchange:
                // Reads a remote boolean keyed by DEV plus UPDATESYSTEM that defaults to true.
                // When it is false, a "system adjusting, try later" toast replaces opening the
                // exchange page.
                Boolean isprod = OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);
                if (!isprod) {
                    ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                    return;
                }
                String url = AppPreferences.getInstance(getActivity()).getExchangeUrl();
                PageNavigator.openWebPageOptions(getActivity(), "", url, false);
                break;

        }
    }

    @Override
    public boolean onBackPressed() {
        finishActivity();
        // Returning true marks the back press as consumed.
        return true;
    }

    private void finishActivity() {
        Activity activity = getActivity();
        activity.finish();
    }

}
