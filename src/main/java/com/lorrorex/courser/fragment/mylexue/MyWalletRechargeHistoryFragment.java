/*
 * Lists the signed-in user's wallet recharge records in a pull-to-refresh, load-more list fed by
 * the shared MyWalletRechargeHistoryModel singleton. Loads go through refreshData or
 * reloadHistory. The model's completion and error events are handled only when their key equals
 * getEventKey, which initViews and reloadHistory bind on the model. Keyed refresh, sign-in and
 * profile events all trigger a full reload, and a signed-out user is sent to login instead. When
 * there are no records, a custom error view offers a recharge action.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.RechargeHistoryListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyWalletRechargeHistoryModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyWalletRechargeHistory;
import com.lorrorex.courser.model.contact.MyWalletRechargeHistoryData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.shared.error.RechargeHistoryErrorView;

/**
 * 充值历史记录
 * 
 * 
 */
public class MyWalletRechargeHistoryFragment extends RefreshLoadMoreListFragment<MyWalletRechargeHistoryData> {

    /**
     * Created lazily in onDataLoaded and kept for later loads; getAdapter returns null until then.
     */
    private RechargeHistoryListAdapter historyAdapter;

    @Override
    protected BaseAdapter getAdapter() {
        return getHistoryAdapter();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_mywallet_recharge_history_fragment, null);
        return v;
    }

    @Override
    protected int getListViewId() {
        return R.id.recharge_history_listview;
    }

    @Override
    public void onResume() {
        super.onResume();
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

                    // A refresh with missing or empty records shows NoData; otherwise the error
                    // view is hidden.
                    if ((getModel().getResult() == null) || (getModel().getResult().getHistoryRecords() == null)
                            || (getModel().getResult().getHistoryRecords().size() <= 0)) {
                        showError(ErrorViewState.NoData);
                    } else {
                        hideErrorView();
                    }

                    break;

                case LoadMore:
                    // Passes 1 when the model reports more pages and 0 otherwise.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                }
                // Runs after both refresh and load-more. The adapter gets the records only when
                // they are non-empty, so an empty result leaves the rows already shown.
                if ((getModel().getResult() != null) && (getModel().getResult().getHistoryRecords() != null) && (getModel().getResult().getHistoryRecords().size() > 0)) {
                    historyAdapter.setHistories(getModel().getResult().getHistoryRecords());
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
        if ((event != null) && (event.getEventKey().equals(getEventKey()))) {

            switch (event.getType()) {
            case Refresh:
                listView.onRefreshComplete();

                // With nothing loaded, the full-screen state depends on connectivity. With records
                // on screen, the list stays and NetworkNotAvailable is shown only when offline.
                if ((getModel() == null) || (getModel().getResult() == null) || (getModel().isEmpty())) {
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
        if ((event != null) && (getEventKey().equals(event.getEventKey()))) {
            reloadHistory();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            reloadHistory();
        }
    }

    /**
     * Sign-in and profile events carry no key check, so each one reloads the whole history.
     */
    public void onEvent(UserProfileEvent event) {
        if (event != null) {
            reloadHistory();
        }
    }

    /**
     * Unlike refreshData, this shows the Loading state and rebinds this fragment's key on the
     * singleton model, so the events that follow match getEventKey.
     */
    private void reloadHistory() {
        if (!SignInUser.getInstance().isSignIn()) {
            showError(ErrorViewState.NetworkNotAvailable);
            // Login opens through the application context rather than the host activity.
            PageNavigator.openLoginFromRegister(CourserApplication.getAppContext());
        } else {
            showError(ErrorViewState.Loading);
            MyWalletRechargeHistoryModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // Only a signed-in user reaches the base class load; others see NetworkNotAvailable and
        // the login screen.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(ErrorViewState.NetworkNotAvailable);
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            super.refreshData();
        }

    }

    /**
     * Typed as a BaseListAdapter of MyWalletRechargeHistory; getAdapter hands this same instance
     * to the base class.
     */
    protected BaseListAdapter<MyWalletRechargeHistory> getHistoryAdapter() {
        return historyAdapter;
    }

    @Override
    protected void onDataLoaded() {
        if (historyAdapter == null) {
            historyAdapter = new RechargeHistoryListAdapter(getHostActivity());
        }

        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.mylexue_wallet_pull_init_recharge_history_label),
                getHostActivity().getString(R.string.mylexue_wallet_pull_refresh_recharge_history_label));
        listView.setAdapter(historyAdapter);
    }

    @Override
    protected ModelBase<MyWalletRechargeHistoryData> getModel() {
        return MyWalletRechargeHistoryModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Binds the key before any load so the model's events reach this fragment's handlers.
        MyWalletRechargeHistoryModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return MyWalletRechargeHistoryFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);

        if (object == null || !(object instanceof MyWalletRechargeHistory)) {
            return;
        }
    }

    @Override
    protected void createErrorView(Context context) {
        // The custom error view shows the no-records text and a no-data action labelled with the
        // recharge string, handled by a RechargeHistoryClickListener built with this fragment.
        errorView = new RechargeHistoryErrorView(context);
        errorView.setEmptyDataResId(R.string.mylexue_wallet_recharge_history_nodata);
        ((RechargeHistoryErrorView)errorView).setNoDataAction(getHostActivity().getString(R.string.mylexue_wallet_recharge_money),
        		new RechargeHistoryClickListener(this));
    }
    
}
