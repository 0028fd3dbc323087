/*
 * Loads one result of type T with a single network request and announces it through EventBus
 * events tagged with eventKey. loadData(header) and loadDataByBody remember the header and clear
 * the held result before queueing, so getResult returns null until the response arrives;
 * loadData() repeats the request with the remembered header. Shared listeners send responses to
 * onLoadDataCompleted, which stores the result, and send errors to onLoadDataError. setEventKey
 * should be called before loading so listeners can tell the events apart.
 */
package com.lorrorex.courser.model.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public abstract class LoadDataBaseModel<T>
{
    /**
     * Key stamped on every posted event; it is null until setEventKey is called.
     */
    protected String eventKey;
    protected T result;
    /**
     * Header from the last loadData(header) or loadDataByBody call, reused by loadData(); it is
     * null before either runs.
     */
    private Map<String, String> loadDataHeader;
    protected GsonRequest<T> loadDataRequest;
    /**
     * Created once per model and reused by every request, as is the error listener below.
     */
    private Response.Listener<T> loadDataListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            onLoadDataCompleted(response);
        }
    };
    private Response.ErrorListener loadDataErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadDataError(error);
        }
    };

    public T getResult()
    {
        return result;
    }

    public void setEventKey(String eventKey)
    {
        this.eventKey = eventKey;
    }

    protected abstract void loadDataFromDB();

    /**
     * The event is posted after loadDataFromDB whether or not that found anything, so listeners
     * should check getResult.
     */
    public void loadDataFromCache()
    {
        if (getResult() != null)
        {
            onLoadDataFromCacheCompleted();
        }
        else
        {
            loadDataFromDB();
            onLoadDataFromCacheCompleted();
        }
    }

    public void loadData(Map<String, String> header)
    {
        loadDataHeader = header;
        result = null;
        RequestManager.add(getDataRequest(loadDataHeader, loadDataListener, loadDataErrorListener), this);

    }

    public void loadDataByBody(String apiurl,JSONObject param,Map<String, String> header)
    {
        loadDataHeader = header;
        result = null;
        RequestManager.add(getDataRequestByBody(apiurl,param,loadDataHeader, loadDataListener, loadDataErrorListener), this);
    }

    public void loadData()
    {
        RequestManager.add(getDataRequest(loadDataHeader, loadDataListener, loadDataErrorListener), this);

    }

    protected abstract GsonRequest<T> getDataRequest(Map<String, String> header,
                                                     Response.Listener<T> listener, Response.ErrorListener errorListener);

    /**
     * Body-based requests work only for subclasses that override this method; the base returns
     * null.
     */
    protected JsonRequest<T> getDataRequestByBody(String apiurl,JSONObject param,Map<String, String> header,
                                                  Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        return null;
    }

    protected void onLoadDataFromCacheCompleted()
    {
        EventBus.getDefault().post(
                LoadDataCompletedEvent.build(eventKey, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataCompleted(T response)
    {
        // The held result is replaced, not merged.
        this.result = response;
        EventBus.getDefault().post(LoadDataCompletedEvent.build(eventKey, LoadDataType.Refresh));
    }

    protected void onLoadDataFromCacheError(Exception error)
    {
        EventBus.getDefault().post(
                LoadDataErrorEvent.build(eventKey, LoadDataType.LoadFromCache, error));
    }

    protected void onLoadDataError(Exception error)
    {
        EventBus.getDefault().post(
                LoadDataErrorEvent.build(eventKey, LoadDataType.Refresh, error));
    }

    public boolean isNeedLoadDataFromCache()
    {
        return false;
    }

    public void cancel()
    {
        RequestManager.cancel(this);
    }
}
