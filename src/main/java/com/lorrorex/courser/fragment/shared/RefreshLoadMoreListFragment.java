/*
 * Base for list screens backed by a ModelBase. It wires a CustomListView's pull-to-refresh and
 * load-more listeners to the model, shows a Loading error view, and starts with a cache load when
 * one exists, otherwise with a network refresh. The model answers over EventBus with completion
 * and error events; only events whose key equals getEventKey are handled, and their type decides
 * what happens. A cache load, whether it succeeds or fails, is always followed by a refresh, and
 * the refresh result decides between content, NoData, Error and NetworkNotAvailable.
 */
package com.lorrorex.courser.fragment.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomListView;

import de.greenrobot.event.EventBus;

public abstract class RefreshLoadMoreListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener {
    public CustomListView listView;
    protected int pageIndex;
    /**
     * True from the start of a cache load until that load's completion or error event arrives.
     */
    protected boolean loadedFromCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the view exists, so the handlers ignore events that arrive
        // before onCreateView has set listView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's result is discarded; the layout comes from createContentView.
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup contentView = createContentView(inflater, container, savedInstanceState);

        listView = (CustomListView) contentView.findViewById(getListViewId());
        listView.setOnItemClickListener(this);
        listView.setFooterVisible(isLoadMoreEnabled());
        if (isRefreshEnabled()) {
            listView.setOnRefreshListener(new RefreshListener(this));
        }
        if (isLoadMoreEnabled()) {
            listView.setLoadMoreListener(new LoadMoreListener(this));
        }
        //添加错误view
        addErrorView(getContentView(contentView), getErrorLayoutParams());
        showError(BaseErrorView.ErrorViewState.Loading);
        initViews();
        // onDataLoaded runs here before any data has arrived, so subclass code must cope with an
        // empty model.
        onDataLoaded();
        // If there is no cache and refresh is disabled, nothing is loaded and the Loading state
        // stays.
        if (hasCache()) {
            loadedFromCache = true;
            loadFromCache();
        } else {
            if (isRefreshEnabled()) {
                refreshData();
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey()) && listView != null) {
            switch (event.getType()) {
                case LoadFromCache:
                    loadedFromCache = false;
                    refreshData();
                    break;
                case Refresh:
                    listView.showLoadMoreHint();
                    // NoData covers a null model, a null result and a model reporting isEmpty.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        showError(BaseErrorView.ErrorViewState.NoData);
                    } else {
                        hideErrorView();
                    }
                    break;
                case LoadMore:
                    // The list view gets 1 when more pages exist and 0 otherwise; unlike the
                    // Refresh branch, this needs getModel to be non-null.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                default:
                    break;
            }
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey()) && listView != null) {
            switch (event.getType()) {
                case LoadFromCache:
                    loadedFromCache = false;
                    refreshData();
                    break;
                case Refresh:
                    listView.showLoadMoreHint();
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    } else {
                        // With data already on screen, a failed refresh keeps the content and only
                        // shows a toast when offline; a failure while online shows nothing.
                        hideErrorView();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                    }
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 以下是抽象方法
     */
    protected abstract ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract boolean hasCache();

    protected abstract void onDataLoaded();

    protected abstract ModelBase<T> getModel();

    protected abstract int getListViewId();

    protected abstract String getEventKey();

    protected abstract BaseAdapter getAdapter();

    /**
     * 是否使用下拉刷新功能
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 是否使用加载更多功能
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * This method and the three below forward to the model and need getModel to be non-null.
     */
    @Override
    protected void refreshData() {
        getModel().loadDataRefresh();
    }

    public void loadMore() {
        getModel().loadDataMore();
    }

    protected void loadFromCache() {
        getModel().loadDataFromCache();
    }

    protected boolean hasMoreData() {
        return getModel().hasMore();
    }

    /*
     * 以下是默认实现的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /*
     * 以下是非抽象的方法
     */
    protected ViewGroup getContentView(ViewGroup contentView) {
        return contentView;
    }

    protected ViewGroup.LayoutParams getErrorLayoutParams() {
        return null;
    }
}
