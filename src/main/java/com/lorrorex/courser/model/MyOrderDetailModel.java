/*
 * Singleton detail model that loads one order at a time by id and tracks which ids are in flight,
 * so the same order is not requested twice at once. loadData records a "KEY_DATA_"-prefixed key
 * before handing off to the base load. The completion and error hooks remove that key before
 * passing the outcome up. Each request is a parameterless GET whose URL needs a signed-in session.
 * reset cancels and clears the old instance before replacing it.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.MyOrderDetail;
import com.lorrorex.courser.network.GsonRequest;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailModel extends DetailBaseModel<MyOrderDetail> {
    /**
     * Prefixed keys of orders with a request outstanding; it is a List, so contains and remove
     * scan it linearly.
     */
    private List<String> loadingStates = new ArrayList<String>();

    private MyOrderDetailModel() {

    }

    public static MyOrderDetailModel getInstance() {
        return MyOrderDetailModelHolder.instance;
    }

    public static void reset() {
        MyOrderDetailModelHolder.reset();
    }

    public MyOrderDetail getMyOrderDetailData(String order_id) {
        return getData(order_id);
    }

    private String getLoadMyOrderDataKey(String order_id) {
        return "KEY_DATA_" + order_id;
    }

    @Override
    public void loadData(String order_id) {
        // A second call for the same order while the first is pending does nothing, e.g. two quick
        // loads of order 42 send one request.
        if (!isLoadingData(order_id)) {
            if (loadingStates != null) {
                loadingStates.add(getLoadMyOrderDataKey(order_id));
            }
            super.loadData(order_id, true);
        }
    }

    @Override
    protected void onLoadDataCompleted(MyOrderDetail data, String key) {
        // The key given here is wrapped with the same prefix, so the entry clears only when the
        // base class reports the bare order id as key. Removing it before super means
        // isLoadingData already returns false for this order when super runs.
        removeLoadDataState(key);
        super.onLoadDataCompleted(data, key);
    }

    @Override
    protected void onLoadDataError(String key, Exception error) {
        removeLoadDataState(key);
        super.onLoadDataError(key, error);
    }

    public void removeLoadDataState(String order_id) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadMyOrderDataKey(order_id));
        }
    }

    public boolean isLoadingData(String order_id) {
        return loadingStates != null && loadingStates.contains(getLoadMyOrderDataKey(order_id));
    }

    @Override
    protected GsonRequest<MyOrderDetail> getDataRequest(String key, Response.Listener<MyOrderDetail> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<MyOrderDetail>(Request.Method.GET, getAPIUrl(key), MyOrderDetail.class, null, listener, errorListener);
    }

    protected String getAPIUrl(String order_id) {
        // When nobody is signed in the URL is null rather than a string formatted with a missing
        // session id.
        return SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.orderDetailUrl, SignInUser.getInstance().getSessionId(), order_id) : null;
    }

    private static class MyOrderDetailModelHolder {
        public static MyOrderDetailModel instance = new MyOrderDetailModel();

        public static void reset() {
            if (instance != null) {
                // Cancel and clear act on the outgoing instance before a fresh one takes its
                // place.
                instance.cancel();
                instance.clear();
                instance = new MyOrderDetailModel();
            }
        }
    }
}
