/*
 * Caches detail results keyed by string and reports loads through EventBus events that carry the
 * key. loadData may first post a cache event when an entry exists and then always fetches from the
 * network; a successful response stores the value, stamps refreshTime and posts a Refresh event
 * with the result. Requests are queued with the model as tag, so cancel drops all of them at once.
 * Subclasses supply only the request for a key.
 */
package com.lorrorex.courser.model.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

public abstract class DetailBaseModel<T>
{
    /**
     * One minute in milliseconds, compared against refreshTime in loadDataFromCache.
     */
    private static final int DEFAULT_REFRESH_TIME = 60 * 1000;
    /**
     * Entry count above which the whole cache is cleared.
     */
    private static final int MAX_TOTAL_CACHED_COUNT = 100;
    /**
     * Insertion-ordered map; the initial capacity of 20 only sets its starting size.
     */
    protected LinkedHashMap<String, T> cachedValues =
            new LinkedHashMap<String, T>(20);

    /**
     * Time of the latest successful fetch for any key; one value is shared by all keys.
     */
    private long refreshTime;

    public T getData(String key)
    {
        return cachedValues.get(key);
    }

    /**
     * Posts the cache event for the key in every case, whether the entry is present, missing or
     * older than DEFAULT_REFRESH_TIME; listeners read the value with getData, which gives null for
     * a missing key.
     */
    public void loadDataFromCache(String key)
    {
        if (System.currentTimeMillis() - refreshTime <= DEFAULT_REFRESH_TIME
                && cachedValues.get(key) != null)
        {
            onLoadDataFromCacheCompleted(key);
        }
        else
        {
            onLoadDataFromCacheCompleted(key);
        }
    }

    /**
     * With bgetAfterCache true, only the network fetch runs and no cache event is posted; with
     * false it behaves like loadData(key).
     */
    public void loadData(String key, boolean bgetAfterCache)
    {
        if (bgetAfterCache)
        {
            RequestManager.add(getDataRequest(key,
                    new Response.Listener<T>() {
                        @Override
                        public void onResponse(T response) {
                            refreshTime = System.currentTimeMillis();
                            onLoadDataCompleted(response, key);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onLoadDataError(key, error);
                        }
                    }
            ), this);
        }
        else
        {
            loadData(key);
        }
    }

    public void loadData(String key)
    {
        // A cached entry is announced first so screens can show it while the fresh copy loads; the
        // fetch below runs either way.
        if (cachedValues.get(key) != null)
        {
            onLoadDataFromCacheCompleted(key);
        }
        RequestManager.add(getDataRequest(key,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        refreshTime = System.currentTimeMillis();
                        onLoadDataCompleted(response, key);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadDataError(key, error);
                    }
                }
        ), this);

    }

    protected void onLoadDataFromCacheCompleted(String key)
    {
        EventBus.getDefault().post(
                LoadDataCompletedEvent.build(key, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataCompleted(T result, String key)
    {
        // The check runs before the put, so the map can reach 101 entries, and the next result for
        // any key clears it down to one entry. Replacing an existing key keeps that key's old
        // position in the order.
        if (cachedValues.size() > MAX_TOTAL_CACHED_COUNT)
        {
            cachedValues.clear();
        }
        cachedValues.put(key, result);
        // The result rides on the event too, for screens that read it from there.
        EventBus.getDefault().post(
                LoadDataCompletedEvent.build(key, LoadDataType.Refresh, result));
    }

    protected void onLoadDataFromCacheError(String key, Exception error)
    {
        EventBus.getDefault().post(
                LoadDataErrorEvent.build(key, LoadDataType.LoadFromCache, error));
    }

    protected void onLoadDataError(String key, Exception error)
    {
        EventBus.getDefault().post(
                LoadDataErrorEvent.build(key, LoadDataType.Refresh, error));
    }

    public boolean isNeedLoadDataFromCache()
    {
        return false;
    }

    public void cancel()
    {
        RequestManager.cancel(this);
    }

    public void clear()
    {
        // Drops all cached entries; requests still in flight can add entries again when they
        // complete.
        cachedValues.clear();
    }

    /**
     * Builds the request that fetches the key; the given listeners must be attached so results
     * reach the cache and the events.
     */
    protected abstract GsonRequest<T> getDataRequest(String key, Response.Listener<T> listener,
                                                     Response.ErrorListener errorListener);

}
