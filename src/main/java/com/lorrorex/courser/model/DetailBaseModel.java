/*
 * Caches one loaded value per request id and tracks a ModelState per id, fetching through a
 * request that each subclass builds. Results are posted on the default EventBus. loadData checks
 * isLoading, marks the id Refreshing and queues the request tagged with this instance. A response
 * removes that state, stores the value, stamps refreshTime and evicts the oldest entry past 100,
 * then sets RefreshCompleted and posts a Refresh event. An error sets Error instead. The
 * one-argument loadData first posts a LoadFromCache event when a value is already cached.
 */
package com.lorrorex.courser.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 按请求ID缓存单个数据的基类。
 */
public abstract class DetailBaseModel<T> {

    /**
     * 刷新间隔
     */
    private static final int DEFAULT_REFRESH_TIME = 1000 * 60;

    /**
     * 最大缓存数量
     */
    private static final int MAX_TOTAL_CACHED_COUNT = 100;


    /**
     * isLoading counts LoadingFromCache, Refreshing and LoadingMore as in flight; the shown code
     * itself only ever writes Refreshing, LoadedFromCache, RefreshCompleted and Error.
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

    /**
     * 当前状态
     */
    protected ModelState modelState = ModelState.Init;

    /**
     * 缓存数据
     */
    protected LinkedHashMap<String, T> cachedValues = new LinkedHashMap<String, T>(20);

    /**
     * State per request id, kept apart from the single modelState field. A missing entry means no
     * load is in flight for that id.
     */
    protected LinkedHashMap<String, ModelState> modelStateMap = new LinkedHashMap<String, ModelState>(20);
    /**
     * 刷新时间
     */
    private long refreshTime;

    public ModelState getState(String requestId) {
        return modelStateMap.get(requestId);
    }

    public void setState(String requestId, ModelState state) {
        modelStateMap.put(requestId, state);
    }

    private void removeState(String requestId) {
        modelStateMap.remove(requestId);
    }

    /**
     * An unknown id, or one whose state was removed by a listener or by cancel, reads as not
     * loading.
     */
    public boolean isLoading(String requestId) {
        ModelState state = modelStateMap.get(requestId);
        if (state != null) {
            switch (state) {
                case LoadingFromCache:
                case Refreshing:
                case LoadingMore:
                    return true;
            }
        }
        return false;
    }

    public T getData(String requestId) {
        return cachedValues.get(requestId);
    }

    /**
     * Both branches end in onLoadDataFromCacheCompleted, so a LoadFromCache event is posted and
     * the state becomes LoadedFromCache even when nothing is cached for requestId.
     */
    public void loadDataFromCache(String requestId) {
        if ((System.currentTimeMillis() - refreshTime) <= DEFAULT_REFRESH_TIME && cachedValues.get(requestId) != null) {
            onLoadDataFromCacheCompleted(requestId);
        } else {
            onLoadDataFromCacheCompleted(requestId);
        }
    }

    /**
     * With isNeedCache true it goes straight to the network without a cache event; with false it
     * delegates to loadData(requestId), which may post the cached value first.
     */
    public void loadData(String requestId, boolean isNeedCache) {
        // A repeat call while this id is Refreshing returns here, so one id never has two requests
        // queued by this model.
        if (isLoading(requestId)) return;
        if (isNeedCache) {
            GsonRequest<T> request = getDataRequest(requestId, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    // The state is removed before onLoadDataCompleted writes RefreshCompleted.
                    removeState(requestId);
                    cachedValues.put(requestId, response);
                    refreshTime = System.currentTimeMillis();
                    // The map keeps insertion order, so the first key is the oldest stored id. For
                    // example, storing a 101st distinct id makes the size 101 and removes the
                    // first id, bringing it back to 100. Re-storing an existing id does not grow
                    // the map or change its position.
                    if (cachedValues.size() > MAX_TOTAL_CACHED_COUNT) {
                        String key = cachedValues.keySet().iterator().next();
                        cachedValues.remove(key);
                    }
                    onLoadDataCompleted(response, requestId);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeState(requestId);
                    onLoadDataError(requestId, error);
                }
            });
            // Set only after the request is built and before it is queued, so isLoading blocks
            // repeats until a listener or cancel clears it.
            setState(requestId, ModelState.Refreshing);
            RequestManager.addRequest(request, this);
        } else {
            loadData(requestId);
        }

    }

    public void loadData(String requestId) {
        if (isLoading(requestId)) return;
        // A cache hit only posts the cached result early; the network fetch below still runs and
        // refreshes the entry.
        if (cachedValues.get(requestId) != null) {
            onLoadDataFromCacheCompleted(requestId);
        }


        GsonRequest<T> request = getDataRequest(requestId, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                removeState(requestId);
                cachedValues.put(requestId, response);
                refreshTime = System.currentTimeMillis();
                if (cachedValues.size() > MAX_TOTAL_CACHED_COUNT) {
                    String key = cachedValues.keySet().iterator().next();
                    cachedValues.remove(key);
                }
                onLoadDataCompleted(response, requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeState(requestId);
                onLoadDataError(requestId, error);
            }
        });
        setState(requestId, ModelState.Refreshing);
        RequestManager.addRequest(request, this);
    }

    /**
     * Implementations must hand both listeners to the request, because those listeners are what
     * clear the Refreshing state and store the value.
     */
    abstract protected GsonRequest<T> getDataRequest(String requestId, Response.Listener<T> successListener, Response.ErrorListener errorListener);

    protected void onLoadDataFromCacheCompleted(String requestId) {
        setState(requestId, ModelState.LoadedFromCache);
        EventBus.getDefault().post(LoadDataCompletedEvent.build(requestId, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataCompleted(T recent, String requestId) {
        setState(requestId, ModelState.RefreshCompleted);
        EventBus.getDefault().post(LoadDataCompletedEvent.build(requestId, LoadDataType.Refresh, recent));
    }

    protected void onLoadDataFromCacheError(String requestId, Exception ex) {
        setState(requestId, ModelState.Error);
        EventBus.getDefault().post(LoadDataErrorEvent.build(requestId, LoadDataType.LoadFromCache, ex));

    }

    protected void onLoadDataError(String requestId, Exception ex) {
        setState(requestId, ModelState.Error);
        EventBus.getDefault().post(LoadDataErrorEvent.build(requestId, LoadDataType.Refresh, ex));
    }

    public boolean isNeedLoadDataFromCache() {
        return false;
    }

    /**
     * Cancels every request tagged with this instance and drops the Refreshing states they left.
     * clear() empties cached values only, not states or refreshTime.
     */
    public void cancel() {
        RequestManager.cancelAll(this);
        for (Iterator<ModelState> it = modelStateMap.values().iterator(); it.hasNext(); ) {
            if (it.next() == ModelState.Refreshing) it.remove();
        }
    }

    public void clear() {
        cachedValues.clear();
    }
}
