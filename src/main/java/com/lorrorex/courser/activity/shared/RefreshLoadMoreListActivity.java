/*
 * Base class for list screens that refresh and page through a model, with results arriving as
 * EventBus events. onCreate sets up the list view from ids given by the subclass. It then calls
 * initModelParams and setupAdapter, and finally either loads from cache or calls onContentReady,
 * which starts a refresh. Completion and error events are only handled when their key equals
 * getEventKey. A cache result, whether success or failure, clears loadingFromCache and then starts
 * the refresh.
 */
package com.lorrorex.courser.activity.shared;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.view.widget.CustomListView;

import de.greenrobot.event.EventBus;

/**
 * 支持刷新和加载更多的Activity
 */
public abstract class RefreshLoadMoreListActivity<T> extends BaseActivity
        implements AdapterView.OnItemClickListener {
    // list下拉刷新组件
    public CustomListView listView;

    protected int pageCounter;

    // 判断当前获取到的数据是不是从缓存来的
    protected boolean loadingFromCache;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Registers before anything else so that events from loads started later in onCreate are
        // not missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // A non-positive id means the subclass has no list; listView then stays null, which the
        // event handlers check for.
        if (getListViewId() > 0) {
            listView = (CustomListView) this.findViewById(getListViewId());
            listView.setOnItemClickListener(this);
            listView.setFooterVisible(isLoadMoreEnabled());
            if (isRefreshEnabled()) {
                listView.setOnRefreshListener(new RefreshListener(this));
            }
            if (isLoadMoreEnabled()) {
                listView.setLoadMoreListener(new LoadMoreListener(this));
            }
        }

        // Order matters: model parameters such as the event key are set before the adapter is
        // built and before any load starts, so the first result event carries the right key.
        initModelParams();
        setupAdapter();
        if (shouldLoadFromCache()) {
            loadingFromCache = true;
            loadFromCache();
        } else {
            onContentReady();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null) {
            return;
        }

        // Ignores events meant for other screens on the shared bus; an event with a null key fails
        // equals and is dropped.
        if (!getEventKey().equals(event.getEventKey())) {
            return;
        }

        switch (event.getType()) {
            case Refresh:
                if (listView != null) {
                    listView.showLoadMoreHint();
                }
                break;
            case LoadMore:
                if (listView != null) {
                    // setHas receives 1 when the model reports more pages and 0 otherwise.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    listView.showLoadMoreHint();
                }
                break;
            // Ending the cache load hands over to onContentReady, so a refresh follows the cached
            // data.
            case LoadFromCache:
                loadingFromCache = false;
                onContentReady();
                break;
        }
    }

    /**
     * Failures are handled the same way as completions, so a failed cache load still goes on to
     * the refresh instead of leaving the screen waiting.
     */
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || !event.getEventKey().equals(getEventKey())) {
            return;
        }

        switch (event.getType()) {
            case Refresh:
                if (listView != null) {
                    listView.showLoadMoreHint();
                }
                break;
            case LoadMore:
                if (listView != null) {
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    listView.showLoadMoreHint();
                }
                break;
            case LoadFromCache:
                loadingFromCache = false;
                onContentReady();
                break;
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onContentReady() {
        // 所有内容加载完毕之后，可以先刷新一下
        getModel().loadDataRefresh();
    }

    /**
     * Thin delegates to the model, which subclasses may override.
     */
    protected void loadMoreData() {
        getModel().loadDataMore();
    }

    protected void loadFromCache() {
        getModel().loadDataFromCache();
    }

    protected boolean hasMoreData() {
        return getModel().hasMore();
    }

    /**
     * Does nothing by default; subclasses override it to react to taps on rows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    protected abstract int getLayoutId();

    /**
     * Returning 0 or less skips all list setup in onCreate.
     */
    protected abstract int getListViewId();

    protected abstract BaseListAdapter<?> getAdapter();

    /**
     * Runs after initModelParams and after listView has been looked up.
     */
    protected abstract void setupAdapter();

    protected abstract ModelBase<T> getModel();

    protected abstract void initModelParams();

    /**
     * Must match the key on the model's events, or every result is ignored.
     */
    protected abstract String getEventKey();

    /**
     * When true, onCreate loads from cache first and puts off the refresh until the cache event
     * arrives.
     */
    protected abstract boolean shouldLoadFromCache();
}
