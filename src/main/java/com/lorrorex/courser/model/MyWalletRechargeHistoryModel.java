/*
 * Singleton pager over the wallet recharge history, ten records per page. Refresh and load-more
 * both build GETs through getAPIUrl from the shared curr_page counter, and a refresh first resets
 * it to 1. Both completion hooks advance the counter only after data arrives, so a failed request
 * asks for the same page again. commitAddMore merges non-empty pages into the held result, and
 * hasMore compares the server total with the count held. clear and reset put the counter back to
 * 1.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyWalletRechargeHistoryData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class MyWalletRechargeHistoryModel extends RefreshLoadMoreModel<MyWalletRechargeHistoryData> {
    /**
     * Next page to request, counted from 1; it is moved only by completed loads and by resets.
     */
    private int curr_page = 1;

    private MyWalletRechargeHistoryModel() {
    }

    public static MyWalletRechargeHistoryModel getInstance() {
        return MyWalletRechargeHistoryModelHolder.instance;
    }

    public static void reset() {
        MyWalletRechargeHistoryModelHolder.reset();
    }


    @Override
    protected GsonRequest<MyWalletRechargeHistoryData> getRefreshRequest(Map<String, String> params, Response.Listener<MyWalletRechargeHistoryData> listener, Response.ErrorListener errorListener) {
        // Stored in loadDataRefreshRequest as well as returned, so the base class can reach the
        // refresh in progress.
        loadDataRefreshRequest = new GsonRequest<MyWalletRechargeHistoryData>(Request.Method.GET, getAPIUrl(true), MyWalletRechargeHistoryData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyWalletRechargeHistoryData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<MyWalletRechargeHistoryData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<MyWalletRechargeHistoryData>(Request.Method.GET, getAPIUrl(false), MyWalletRechargeHistoryData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    protected void onLoadDataRefreshCompleted(MyWalletRechargeHistoryData data) {
        // Refresh completion moves the counter from 1 to 2, so the first load-more asks for page
        // 2.
        curr_page++;
        super.onLoadDataRefreshCompleted(data);
    }

    @Override
    protected void onLoadDataMoreCompleted(MyWalletRechargeHistoryData data) {
        // Each successful load-more moves the counter on by one, e.g. from 2 to 3; an error leaves
        // it for a retry of the same page.
        curr_page++;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void commitAddMore(MyWalletRechargeHistoryData result) {
        // Null or empty record lists change nothing; the first non-empty page becomes the result
        // object and later ones are appended through addMore.
        if (result != null && result.getHistoryRecords() != null && result.getHistoryRecords().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // E.g. a total of 35 with 30 held gives true; at 35 held it is false, and before any data
        // both sides are 0.
        return getTotalCount() > getCurrentSize();
    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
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
        // Resetting the counter alongside the data makes the next load start again from page 1.
        curr_page = 1;
    }

    protected String getAPIUrl(boolean isRefresh) {
        String sid = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            // Reset before formatting; the arguments go session id, page, then page size 10.
            curr_page = 1;
        }
        return String.format(ApiUrls.rechargeHistoryUrl, sid, curr_page, 10);
    }


    private static class MyWalletRechargeHistoryModelHolder {
        public static MyWalletRechargeHistoryModel instance = new MyWalletRechargeHistoryModel();

        public static void reset() {
            if (instance != null) {
                // The old instance is cleared before being replaced in the holder.
                instance.clear();
                instance = new MyWalletRechargeHistoryModel();
            }
        }
    }
}
