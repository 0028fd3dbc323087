/*
 * Holds the signed-in user's address list as a process-wide singleton built on the
 * refresh/load-more model. Refresh and load-more send the same session-scoped GET, and a non-empty
 * reply is either kept as result or appended through addMore. Because getTotalCount is fixed at 0,
 * hasMore is false for any non-negative size, so nothing signals further pages.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 收货地址模块数据模块
 */
public class MyAddressModel extends RefreshLoadMoreModel<MyAddressData> {

    private MyAddressModel() {
    }

    public static MyAddressModel getInstance() {
        return MyAddressModelHolder.instance;
    }

    /**
     * Clears the current instance, then swaps in a fresh one; a caller still holding the old
     * reference keeps the cleared object.
     */
    public static void reset() {
        MyAddressModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyAddressData> getRefreshRequest(Map<String, String> requestParams, Response.Listener<MyAddressData> responseListener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<>(Method.GET, getAPIUrl(), MyAddressData.class, requestParams, responseListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyAddressData> getLoadMoreRequest(final int pageIndex, Map<String, String> requestParams, Response.Listener<MyAddressData> responseListener, Response.ErrorListener
            errorListener) {
        return new GsonRequest<>(Method.GET, getAPIUrl(), MyAddressData.class, requestParams, responseListener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    /**
     * Null or zero-size replies are ignored; the first kept reply becomes result, later ones are
     * appended with addMore.
     */
    @Override
    protected void commitAddMore(MyAddressData data) {
        if (data != null && data.getCurrentSize() != 0) {
            if (result == null) {
                result = data;
            } else {
                result.addMore(data);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        return getTotalCount() > getCurrentSize();
    }

    /**
     * Fixed at 0 whatever has been loaded.
     */
    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * Only the session id goes into the URL, so refresh and load-more request the same list.
     */
    protected String getAPIUrl() {
        String sessionId = SignInUser.getInstance().getSessionId();
        return String.format(ApiUrls.orderAddressListUrl, sessionId);
    }

    /**
     * The instance is created when this holder class is first used; reset replaces the field, and
     * getInstance then returns the new object.
     */
    private static class MyAddressModelHolder {
        public static MyAddressModel instance = new MyAddressModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyAddressModel();
            }
        }
    }
}
