/*
 * Holds a single gift-ranking list model. Refresh and load-more both request a URL chosen from vid
 * or liveId, parsed as GiftRankUserData. hasMore is always false and the total count equals the
 * current size, so the ranking is treated as complete after one response. commitAddMore merges
 * non-empty responses into the shared result.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.GiftRankUserData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 礼物排行
 */
public class GiftRankModel extends RefreshLoadMoreModel<GiftRankUserData> {
    /**
     * These choose the URL: a positive vid wins. For example, vid 0 with liveId 12 formats the
     * live URL with 12.
     */
    private int vid;
    private int liveId;

    private GiftRankModel() {
        super();
    }

    public static GiftRankModel getInstance(){
        return ChatRoomFansModelHolder.instance;
    }

    public static void reset(){
        ChatRoomFansModelHolder.reset();
    }

    public void setVid(int vid){
        this.vid = vid;
    }

    public void setLiveId(int liveId){
        this.liveId = liveId;
    }

    @Override
    protected GsonRequest<GiftRankUserData> getRefreshRequest(Map<String, String> headers, Response.Listener<GiftRankUserData> listener, Response.ErrorListener errorListener) {
        // The refresh request is stored in loadDataRefreshRequest; the load-more request is
        // returned without being kept.
        loadDataRefreshRequest = new GsonRequest(Request.Method.GET, getAPIUrl(true), GiftRankUserData.class, headers, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<GiftRankUserData> getLoadMoreRequest(int size, Map<String, String> headers, Response.Listener<GiftRankUserData> listener, Response.ErrorListener errorListener) {
        GsonRequest signinRequest = new GsonRequest(Request.Method.GET, getAPIUrl(false), GiftRankUserData.class, headers, listener, errorListener);
        return signinRequest;
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    public int getTotalCount() {
        // The total mirrors the current size, so the held list never counts as partial.
        return result == null ? 0 : result.getCurrentSize();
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

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    protected void commitAddMore(GiftRankUserData recent) {
        // A response with an empty user list leaves result unchanged; the first non-empty one
        // becomes result itself.
        if (recent != null && recent.getUsers().size() != 0) {
            if (result == null) {
                result = recent;
            } else {
                result.addMore(recent);
            }
        }
    }

    @Override
    public void loadDataCompleted(GiftRankUserData recent) {
        if (recent != null) {
            if (recent.getCurrentSize() == 0) {
               //没数据
            }
        }
    }

    /**
     * The refresh flag does not change the URL.
     */
    protected String getAPIUrl(boolean refresh) {
        return vid > 0 ? String.format(ApiUrls.liveGiftRankVideoUrl,vid) : String.format(ApiUrls.liveGiftRankLiveUrl,liveId);
    }


    /**
     * reset clears the old instance's result and replaces it. The new instance starts with vid and
     * liveId at 0, so they must be set again before loading.
     */
    private static class ChatRoomFansModelHolder
    {
        public static GiftRankModel instance = new GiftRankModel();
        public static void reset(){
            if(instance != null){
                instance.clear();
                instance = new GiftRankModel();
            }
        }
    }

}
