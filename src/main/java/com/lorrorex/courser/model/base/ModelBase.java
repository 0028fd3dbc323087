package com.lorrorex.courser.model.base;

import de.greenrobot.event.EventBus;

/**
 * 列表类数据model的基类：持有结果、加载状态和事件key，
 * 加载完成或失败时通过EventBus发出LoadDataCompletedEvent/LoadDataErrorEvent。
 */
public abstract class ModelBase<T> {

    /**
     * LoadingFromCache、Refreshing 和 LoadingMore 算作加载中
     */
    public enum ModelState {
        Init,
        LoadingFromCache,
        LoadedFromCache,
        Error,
        Refreshing,
        RefreshCompleted,
        LoadingMore,
        LoadMoreCompleted
    }

    protected ModelState modelState = ModelState.Init;

    protected T result;

    protected String eventKey;

    public T getResult() {
        return result;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public boolean isLoading() {
        return modelState == ModelState.LoadingFromCache || modelState == ModelState.Refreshing
                || modelState == ModelState.LoadingMore;
    }

    public abstract void loadDataFromCache();

    public abstract void loadDataRefresh();

    public abstract void loadDataMore();

    public abstract boolean isNeedLoadDataFromCache();

    public abstract boolean hasMore();

    public abstract boolean isEmpty();

    public abstract void clear();

    public abstract void cancel();

    /**
     * 把加载更多得到的一页并入result
     */
    protected abstract void commitAddMore(T result);

    /**
     * 刷新结果替换result之前调用，子类可在此读取新数据
     */
    public void loadDataCompleted(T result) {
    }

    protected void onLoadDataFromCacheCompleted() {
        EventBus.getDefault().post(LoadDataCompletedEvent.build(eventKey, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataRefreshCompleted(T data) {
        loadDataCompleted(data);
        result = data;
        modelState = ModelState.RefreshCompleted;
        EventBus.getDefault().post(LoadDataCompletedEvent.build(eventKey, LoadDataType.Refresh));
    }

    protected void onLoadDataRefreshError(Exception error) {
        modelState = ModelState.Error;
        EventBus.getDefault().post(LoadDataErrorEvent.build(eventKey, LoadDataType.Refresh, error));
    }

    protected void onLoadDataMoreCompleted(T data) {
        commitAddMore(data);
        modelState = ModelState.LoadMoreCompleted;
        EventBus.getDefault().post(LoadDataCompletedEvent.build(eventKey, LoadDataType.LoadMore));
    }

    protected void onLoadDataMoreError(Exception error) {
        modelState = ModelState.Error;
        EventBus.getDefault().post(LoadDataErrorEvent.build(eventKey, LoadDataType.LoadMore, error));
    }
}
